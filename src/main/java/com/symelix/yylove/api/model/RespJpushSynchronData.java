/*
 * RespBase subclass whose data is a list of RespJpushSynchron records.
 */
package com.symelix.yylove.api.model;

import java.util.List;

public class RespJpushSynchronData extends RespBase {

    private List<RespJpushSynchron> data;

    public List<RespJpushSynchron> getData() {
        return this.data;
    }


}

/*
 * Serializable model class with no fields or methods.
 */
package com.symelix.yylove.api.model;

import java.io.Serializable;

public class UserInfoPlaceholder implements Serializable {
}

/*
 * Declares an empty class with no fields or methods.
 */
package com.qualano.common;

public class GetSendInfo {
}

/*
 * Empty class with no fields and no methods of its own.
 */
package com.valmeza.topup.extras;

public class AccessToken {

}

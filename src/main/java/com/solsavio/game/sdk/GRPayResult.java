/*
 * Empty result type handed to GRSDKListener.onPayResult; it holds no data.
 */
package com.solsavio.game.sdk;

public class GRPayResult {
}

/* Plain stand-in for the Xiaomi app-store update SDK, which no registry serves. */
package com.xiaomi.market.sdk;

/**
 * Details of an offered update; this stand-in never offers one.
 */
public class UpdateResponse {
}

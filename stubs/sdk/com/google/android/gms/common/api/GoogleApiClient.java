// Stand-in for Play services' GoogleApiClient (play-services-base of the Games API era is not served):
// the connection of the one local Play Games player; it is only passed along.
package com.google.android.gms.common.api;

public class GoogleApiClient {
}

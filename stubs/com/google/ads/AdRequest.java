// Stand-in for the ads library's AdRequest (the ad service is not rebuilt): an empty request.
package com.google.ads;

public class AdRequest {
}

// Stand-in for Google Mobile Ads' LoadAdError: handed on when a load finds no connected network.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}

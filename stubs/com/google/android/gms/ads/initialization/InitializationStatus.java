// Stand-in for the ad service's InitializationStatus: only the type the completion callback names.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}

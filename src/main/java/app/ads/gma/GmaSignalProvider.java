/*
 * Builds Google Mobile Ads QueryInfo signals for a placement. generateSignal makes a default
 * AdRequest and wraps the caller's a_2 callback, the load callback given at construction and the
 * failure callback in one SignalCallbackAdapter. It passes that adapter, through a
 * QueryInfoCallback tied to the placement id, to QueryInfo.generate along with the format from
 * toAdFormat. Requests without a placement id go to reportFailure with a fixed message.
 */
package app.ads.gma;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import com.unity3d.scar.adapter.common.a_2;

import ads.AdFormatType;

import signals.SignalCallbackAdapter;
import signals.SignalFailureCallback;
import signals.SignalLoadCallback;
import signals.SignalProvider;

/*
* Generates QueryInfo signals through the Google Mobile Ads SDK.
* */
public class GmaSignalProvider extends SignalProvider {

    /**
     * Set once in the constructor and handed to the adapter of every request this instance makes.
     */
    private SignalLoadCallback<QueryInfo> loadCallback;

    public GmaSignalProvider(SignalLoadCallback<QueryInfo> loadCallback) {
        this.loadCallback = loadCallback;
    }


    @Override
    public void generateSignal(Context context, String placementId, AdFormatType adType,
                               a_2 signalCallback,
                               SignalFailureCallback failureCallback) {


        AdRequest adRequest = new AdRequest.Builder().build();

        // The adapter is the one object that gets all three callbacks, so the QueryInfoCallback
        // only needs the placement id and this adapter.
        SignalCallbackAdapter<QueryInfo> adapter =
                new SignalCallbackAdapter<>(signalCallback, loadCallback, failureCallback);
        QueryInfoCallback queryInfoCallback =
                new QueryInfoCallback(placementId, adapter);

        QueryInfo.generate(context, toAdFormat(adType), adRequest, queryInfoCallback);
    }

    public AdFormat toAdFormat(AdFormatType adType) {
        AdFormat adFormat;
        // INTERSTITIAL and REWARDED map to the matching AdFormat, and BANNER and any other enum
        // value fall through to BANNER. A null adType throws NullPointerException at this switch.
        switch (adType) {
            case INTERSTITIAL:
                adFormat = AdFormat.INTERSTITIAL;
                break;
            case REWARDED:
                adFormat = AdFormat.REWARDED;
                break;
            case BANNER:
            default:
                adFormat = AdFormat.BANNER;
                break;
        }

        return adFormat;
    }

    @Override
    public void generateSignalWithoutPlacementId(Context context, AdFormatType adType,
                                                 a_2 signalCallback, SignalFailureCallback failureCallback) {

        // No QueryInfo is generated on this path, so every call ends as a failure.
        reportFailure("GMA v2000 - SCAR signal retrieval without a placementId not relevant",
                signalCallback, failureCallback);
    }

}

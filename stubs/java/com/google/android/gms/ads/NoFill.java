// Stand-in helper for Google Mobile Ads (not part of its public API): no ad ever loads here, so
// every load call gets exactly one "no fill" answer, posted to the main thread.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

final class NoFill {

    /**
     * A load made while a failure is being reported (the app retries at once from its failure
     * handlers) is answered after this round trip instead of at the next main-loop turn, so the
     * retries cannot keep the main looper busy for good.
     */
    static final long RETRY_ANSWER_DELAY_MS = 1000;

    private static boolean reporting;

    private NoFill() {
    }

    /** Tells the listener there at answer time, if any, that no ad filled. */
    static void failToLoad(final Supplier<AdListener> listener) {
        answer(() -> {
            AdListener adListener = listener.get();
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    static void answer(final Runnable failure) {
        Runnable report = new Runnable() {
            @Override
            public void run() {
                reporting = true;
                try {
                    failure.run();
                } finally {
                    reporting = false;
                }
            }
        };
        Handler mainHandler = new Handler(Looper.getMainLooper());
        if (reporting) {
            mainHandler.postDelayed(report, RETRY_ANSWER_DELAY_MS);
        } else {
            mainHandler.post(report);
        }
    }
}

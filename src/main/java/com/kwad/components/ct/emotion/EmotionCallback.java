/*
 * Callback contract that reports either success, or failure along with its cause.
 */
package com.kwad.components.ct.emotion;

public interface EmotionCallback
{
    void onSuccess();

    void onError(Throwable throwable);
}

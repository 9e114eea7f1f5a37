/*
 * Adapts a DecodeAbilityProvider into a Runnable: each run passes the captured provider to the
 * static _lambda$new$0, so that work can be scheduled on any thread that accepts a Runnable.
 */
package com.tencent.ugc.decoder;

final class DecodeAbilityProviderTask implements Runnable {

    private final DecodeAbilityProvider provider;

    private DecodeAbilityProviderTask(DecodeAbilityProvider provider) {
        this.provider = provider;
    }

    public static Runnable create(DecodeAbilityProvider provider) {
        return new DecodeAbilityProviderTask(provider);
    }

    @Override
    public final void run() {
        DecodeAbilityProvider._lambda$new$0(this.provider);
    }

}

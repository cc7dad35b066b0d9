/*
 * Implements HolderProvider by returning a new HolderSpecFactory on each call, built either with
 * no arguments or from the given context and parent.
 */
package app.adapter;

import app.spec.HolderSpec;

public final class HolderFactory implements HolderProvider {
    @Override
    public HolderSpec.Factory<Holder> createDefaultHolder() {
        return new HolderSpecFactory();
    }

    @Override
    public HolderSpec.Factory<Holder> createHolder(HolderContext holderContext, HolderParent holderParent) {
        return new HolderSpecFactory(holderContext, holderParent);
    }
}

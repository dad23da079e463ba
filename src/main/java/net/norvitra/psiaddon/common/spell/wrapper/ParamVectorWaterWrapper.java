/*
 * Declares a Psi spell parameter that only accepts VectorWaterWrapper values.
 */
package net.norvitra.psiaddon.common.spell.wrapper;

import vazkii.psi.api.spell.param.ParamSpecific;

public class ParamVectorWaterWrapper extends ParamSpecific {
    public ParamVectorWaterWrapper(String name, int color, boolean canDisable, boolean constant) {
        super(name, color, canDisable, constant);
    }

    /**
     * The type that Psi's parameter check requires for this slot.
     */
    protected Class<?> getRequiredType() {
        return VectorWaterWrapper.class;
    }
}

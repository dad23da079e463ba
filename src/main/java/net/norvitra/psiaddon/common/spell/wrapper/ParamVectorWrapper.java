/*
 * Declares a Psi spell parameter whose accepted value type is VectorWrapper.
 */
package net.norvitra.psiaddon.common.spell.wrapper;

import vazkii.psi.api.spell.param.ParamSpecific;

public class ParamVectorWrapper extends ParamSpecific {
    public ParamVectorWrapper(String name, int color, boolean canDisable, boolean constant) {
        super(name, color, canDisable, constant);
    }

    /**
     * Subclasses of VectorWrapper, such as VectorWaterWrapper, pass this check too.
     */
    protected Class<?> getRequiredType() {
        return VectorWrapper.class;
    }
}

/*
 * Adds the water's source location to a position-and-direction pair.
 */
package net.norvitra.psiaddon.common.spell.wrapper;

import vazkii.psi.api.internal.Vector3;

public class VectorWaterWrapper extends VectorWrapper {
    /**
     * Stored by reference, not copied.
     */
    public Vector3 sourcePosition;
    public VectorWaterWrapper(Vector3 position, Vector3 direction, Vector3 sourcePosition){
        super(position, direction);
        this.sourcePosition = sourcePosition;
    }
}

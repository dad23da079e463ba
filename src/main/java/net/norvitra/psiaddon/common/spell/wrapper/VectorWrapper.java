/*
 * Holds a position and a direction as public, mutable fields.
 */
package net.norvitra.psiaddon.common.spell.wrapper;

import vazkii.psi.api.internal.Vector3;

public class VectorWrapper{
    public Vector3 position;
    public Vector3 direction;

    /**
     * Keeps the given vectors by reference.
     */
    public VectorWrapper(Vector3 position, Vector3 direction){
        this.position = position;
        this.direction = direction;
    }
}

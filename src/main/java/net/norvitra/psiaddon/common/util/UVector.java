/*
 * Resolves where and in which direction a spell effect acts. A position or direction carried by
 * the wrapper wins; otherwise it is derived from the entity. Fallback positions start at the
 * entity's position and, for players only, are pushed along the horizontal part of getDirection
 * and raised. getSourcePosition then searches near that fallback for the closest water-source
 * block.
 */
package net.norvitra.psiaddon.common.util;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.norvitra.psiaddon.common.spell.wrapper.VectorWaterWrapper;
import net.norvitra.psiaddon.common.spell.wrapper.VectorWrapper;

import vazkii.psi.api.internal.Vector3;

public class UVector {
    public static Vector3 getPosition(Entity focalPoint, VectorWrapper wrapper){
        Vector3 pos = null;
        if(wrapper != null){
            pos = wrapper.position;
        }
        // The default lift is 0.75 times the entity's func_70047_e value, and it is applied only
        // to players in the fallback.
        return getPosition(focalPoint, wrapper, pos, focalPoint.func_70047_e() * 0.75 );
    }

    private static Vector3 getPosition(Entity focalPoint, VectorWrapper wrapper, Vector3 pos, double yOffset) {
        // A non-null pos from the wrapper is returned as it is. For players, x and z are shifted
        // by the unit direction times 0.5, so the point is up to half a block ahead, and nearer
        // when the player looks up or down.
        if(pos == null) {
            pos = new Vector3(focalPoint.func_174791_d());
            if (focalPoint instanceof EntityPlayer) {
                Vector3 dir = getDirection(focalPoint, wrapper);
                pos.add(dir.x * 0.5, yOffset, dir.z * 0.5);
            }
        }
        return pos;
    }

    public static Vector3 getFloorPosition(Entity focalPoint, VectorWrapper wrapper){
        Vector3 pos = null;
        if(wrapper != null){
            pos = wrapper.position;
        }
        // Zero lift: half a block ahead at the entity's own height.
        return getPosition(focalPoint, wrapper, pos, 0);
    }

    public enum EnumPositionInWall {
        TOP,
        BOTTOM,
        MIDDLE;
    }


    //position two blocks in front of a player, raised to the requested part of a wall of the given height
    public static Vector3 getWallPosition(Entity focalPoint, VectorWrapper wrapper, double wallHeight, EnumPositionInWall positionInWall) {
        Vector3 pos = null;
        if(wrapper != null){
            pos = wrapper.position;
        }
        if(pos == null){
                pos = new Vector3(focalPoint.func_174791_d());
                if (focalPoint instanceof EntityPlayer) {
                Vector3 dir = getDirection(focalPoint, wrapper);
                // Lift follows positionInWall: wallHeight for TOP, half of it for MIDDLE and 0 for
                // BOTTOM. For example, wallHeight 3 with MIDDLE raises the point by 1.5.
                pos.add(dir.x * 2, positionInWall == EnumPositionInWall.MIDDLE ? wallHeight/2 : positionInWall == EnumPositionInWall.TOP ? wallHeight : 0 , dir.z * 2);
            }
        }
        return pos;
    }


    public static Vector3 getDirection(Entity focalPoint, VectorWrapper wrapper){
        Vector3 direction = null;
        if(wrapper != null){
            direction = wrapper.direction;
        }
        // Falls back to the entity's func_70040_Z vector when the wrapper gives no direction;
        // either way the result is normalised.
        if(direction == null){
            direction = new Vector3(focalPoint.func_70040_Z());
        }
        return direction.normalize();
    }

    public static Vector3 getSourcePosition(Entity focalPoint, VectorWaterWrapper wrapper){
        Vector3 pos = null;
        if(wrapper != null){
            pos = wrapper.sourcePosition;
            // The wrapper's sourcePosition wins, then its plain position, and either one is
            // returned without any block search.
            if(pos == null) {
                pos = wrapper.position;
            }

        }

        if (pos == null){
            pos = getPosition(focalPoint, wrapper);
            if (focalPoint instanceof EntityPlayer){
                // Subtracting the same 0.75 lift that getPosition added brings a player's point
                // back to foot height before the search, which looks within 2 of it for a block of
                // UBlock.waterSourceMaterials.
                pos.add(0, -(focalPoint.func_70047_e()* 0.75), 0);
            }

            pos = UBlock.getClosestBlockOfMaterial(focalPoint.field_70170_p, pos, 2, UBlock.waterSourceMaterials);
        }

        return pos;
    }


}

/*
 * Registers every custom spell piece with the Psi API and then sets the unlock rules for each
 * progression group. Each piece goes through the four-argument register method. That method
 * records the piece under a string name and adds it to a named group, optionally as that group's
 * main piece. After all pieces are in place, init calls PsiAPI.setGroupRequirements for each
 * group, giving a level and the groups that must come first. Pieces and requirements are tied
 * together only by identical group strings such as "psionAbilities".
 */
package net.norvitra.psiaddon.common.spell;

import net.norvitra.psiaddon.common.spell.operator.PieceConstantWallParameterWrapper;
import net.norvitra.psiaddon.common.spell.operator.PieceOperatorDefaultVector;
import net.norvitra.psiaddon.common.spell.operator.PieceOperatorEntityRaycast;
import net.norvitra.psiaddon.common.spell.operator.PieceOperatorFurthestFromPoint;
import net.norvitra.psiaddon.common.spell.operator.PieceOperatorGetBowCharge;
import net.norvitra.psiaddon.common.spell.operator.PieceOperatorListLength;
import net.norvitra.psiaddon.common.spell.operator.PieceOperatorVectorWaterWrapper;
import net.norvitra.psiaddon.common.spell.operator.PieceOperatorVectorWrapper;
import net.norvitra.psiaddon.common.spell.selector.PieceSelectorNearbyAll;
import net.norvitra.psiaddon.common.spell.trick.block.PieceTrickFreezeBlock;
import net.norvitra.psiaddon.common.spell.trick.block.PieceTrickFreezeBlockRadius;
import net.norvitra.psiaddon.common.spell.trick.defense.PieceTrickReflection;
import net.norvitra.psiaddon.common.spell.trick.miscellaneous.PieceTrickBreakLoopcast;
import net.norvitra.psiaddon.common.spell.trick.miscellaneous.PieceTrickDetectEntities;
import net.norvitra.psiaddon.common.spell.trick.motion.PieceTrickCancelGravityControl;
import net.norvitra.psiaddon.common.spell.trick.motion.PieceTrickCancelTetherEntity;
import net.norvitra.psiaddon.common.spell.trick.motion.PieceTrickGrappleEntityToPosition;
import net.norvitra.psiaddon.common.spell.trick.motion.PieceTrickGravityControl;
import net.norvitra.psiaddon.common.spell.trick.motion.PieceTrickMassCancelGravityControl;
import net.norvitra.psiaddon.common.spell.trick.motion.PieceTrickMassGravityControl;
import net.norvitra.psiaddon.common.spell.trick.motion.PieceTrickNegateFallDamage;
import net.norvitra.psiaddon.common.spell.trick.motion.PieceTrickSetEntityLook;
import net.norvitra.psiaddon.common.spell.trick.motion.PieceTrickTetherEntityToEntity;
import net.norvitra.psiaddon.common.spell.trick.motion.PieceTrickTetherEntityToPosition;
import net.norvitra.psiaddon.common.spell.trick.specialized.air.PieceTrickAirAreaOfEffect;
import net.norvitra.psiaddon.common.spell.trick.specialized.air.PieceTrickAirBall;
import net.norvitra.psiaddon.common.spell.trick.specialized.air.PieceTrickAirBlast;
import net.norvitra.psiaddon.common.spell.trick.specialized.air.PieceTrickAirWall;
import net.norvitra.psiaddon.common.spell.trick.specialized.air.PieceTrickAirWhirlwind;
import net.norvitra.psiaddon.common.spell.trick.specialized.earth.PieceTrickEarthAreaOfEffect;
import net.norvitra.psiaddon.common.spell.trick.specialized.earth.PieceTrickEarthBlast;
import net.norvitra.psiaddon.common.spell.trick.specialized.earth.PieceTrickEarthLaunch;
import net.norvitra.psiaddon.common.spell.trick.specialized.earth.PieceTrickEarthProjectile;
import net.norvitra.psiaddon.common.spell.trick.specialized.earth.PieceTrickEarthTremor;
import net.norvitra.psiaddon.common.spell.trick.specialized.earth.PieceTrickEarthWall;
import net.norvitra.psiaddon.common.spell.trick.specialized.fire.PieceTrickBlazeArea;
import net.norvitra.psiaddon.common.spell.trick.specialized.fire.PieceTrickBlazePath;
import net.norvitra.psiaddon.common.spell.trick.specialized.fire.PieceTrickFireAreaOfEffect;
import net.norvitra.psiaddon.common.spell.trick.specialized.fire.PieceTrickFireBall;
import net.norvitra.psiaddon.common.spell.trick.specialized.fire.PieceTrickFireBlade;
import net.norvitra.psiaddon.common.spell.trick.specialized.fire.PieceTrickFireBlast;
import net.norvitra.psiaddon.common.spell.trick.specialized.fire.PieceTrickFireWall;
import net.norvitra.psiaddon.common.spell.trick.specialized.ice.PieceTrickFreezeArea;
import net.norvitra.psiaddon.common.spell.trick.specialized.ice.PieceTrickFreezePath;
import net.norvitra.psiaddon.common.spell.trick.specialized.ice.PieceTrickIceAreaOfEffect;
import net.norvitra.psiaddon.common.spell.trick.specialized.ice.PieceTrickIceBlast;
import net.norvitra.psiaddon.common.spell.trick.specialized.ice.PieceTrickIceSpike;
import net.norvitra.psiaddon.common.spell.trick.specialized.ice.PieceTrickIceWall;
import net.norvitra.psiaddon.common.spell.trick.specialized.lightning.PieceTrickLightningAreaOfEffect;
import net.norvitra.psiaddon.common.spell.trick.specialized.lightning.PieceTrickLightningBall;
import net.norvitra.psiaddon.common.spell.trick.specialized.lightning.PieceTrickLightningBlast;
import net.norvitra.psiaddon.common.spell.trick.specialized.lightning.PieceTrickLightningBolt;
import net.norvitra.psiaddon.common.spell.trick.specialized.lightning.PieceTrickLightningChain;
import net.norvitra.psiaddon.common.spell.trick.specialized.lightning.PieceTrickLightningWall;
import net.norvitra.psiaddon.common.spell.trick.specialized.psion.PieceTrickPsionAreaOfEffect;
import net.norvitra.psiaddon.common.spell.trick.specialized.psion.PieceTrickPsionBlast;
import net.norvitra.psiaddon.common.spell.trick.specialized.psion.PieceTrickPsionLaser;
import net.norvitra.psiaddon.common.spell.trick.specialized.psion.PieceTrickPsionWall;
import net.norvitra.psiaddon.common.spell.trick.specialized.psion.PieceTrickPsionicArrow;
import net.norvitra.psiaddon.common.spell.trick.specialized.psion.PieceTrickPsionicBullet;
import net.norvitra.psiaddon.common.spell.trick.specialized.psychic.PieceTrickTeleportation;
import net.norvitra.psiaddon.common.spell.trick.specialized.ultimate.PieceTrickMistDispersion;
import net.norvitra.psiaddon.common.spell.trick.specialized.ultimate.PieceTrickRupture;
import net.norvitra.psiaddon.common.spell.trick.specialized.water.PieceTrickWaterAreaOfEffect;
import net.norvitra.psiaddon.common.spell.trick.specialized.water.PieceTrickWaterBlast;
import net.norvitra.psiaddon.common.spell.trick.specialized.water.PieceTrickWaterProjectile;
import net.norvitra.psiaddon.common.spell.trick.specialized.water.PieceTrickWaterSurgePath;

import vazkii.psi.api.PsiAPI;
import vazkii.psi.api.spell.SpellPiece;

/**
 * Holds only static methods and no state, so registration happens only when init is called.
 */
public final class ModSpellPieces {

    /**
     * Makes one register call per piece, then one requirements call per group. Each name string is
     * the key handed to Psi for that piece, so the names must differ from one another. A
     * misspelled group string here would not raise an error in this class; it would just put the
     * piece in a separately named group.
     */
    public static void init() {

        /*
            Movement Additamenta
         */
        register(PieceTrickNegateFallDamage.class, "trickNegateFallDamage", "movementAddons", true);
        // Within each group, one call passes true and marks that group's main piece. The
        // rest use the three-argument overload, which passes false. When adding a group, mark one
        // of its pieces this way. Moving the true flag to another piece changes which piece the
        // group is keyed on.
        register(PieceTrickGravityControl.class, "trickGravityControl", "movementAddons");
        // Gravity, tether and grapple pieces all join movementAddons with the false flag. Their
        // unlock rule is therefore the single movementAddons requirement set further down.
        register(PieceTrickCancelGravityControl.class, "trickCancelGravityControl", "movementAddons");
        register(PieceTrickMassGravityControl.class, "trickMassGravityControl", "movementAddons");
        register(PieceTrickMassCancelGravityControl.class, "trickMassCancelGravityControl", "movementAddons");
        register(PieceTrickSetEntityLook.class, "trickSetEntityLook", "movementAddons");
        register(PieceTrickTetherEntityToPosition.class, "trickTetherEntityToPosition", "movementAddons");
        register(PieceTrickTetherEntityToEntity.class, "trickTetherEntityToEntity", "movementAddons");
        register(PieceTrickCancelTetherEntity.class, "trickCancelTetherEntity", "movementAddons");
        register(PieceTrickGrappleEntityToPosition.class, "trickGrappleEntityToPosition", "movementAddons");
        /*
            Psion Abilities
         */
        register(PieceTrickPsionBlast.class, "trickMagicBlast", "psionAbilities", true);
        // The registered name need not match the class name: PieceTrickPsionicBullet is registered
        // as "trickMagicProjectile". Renaming the class leaves the key unchanged, while editing
        // the string changes the key Psi sees.
        register(PieceTrickPsionicBullet.class, "trickMagicProjectile", "psionAbilities");
        register(PieceTrickPsionAreaOfEffect.class, "trickMagicAOE", "psionAbilities");
        register(PieceTrickPsionLaser.class, "trickLaser", "psionAbilities");
        register(PieceTrickPsionWall.class, "trickMagicWall", "psionAbilities");
        register(PieceTrickPsionicArrow.class, "trickPhantomArrow", "psionAbilities");
        /*
            Air Abilities
         */
        register(PieceTrickAirBlast.class, "trickAirBlast", "airAbilities");
        register(PieceTrickAirBall.class, "trickAirProjectile", "airAbilities");
        register(PieceTrickAirAreaOfEffect.class, "trickAirAOE", "airAbilities");
        // The main flag does not have to sit on a group's first call. In airAbilities it is on the
        // fourth piece, Whirlwind, and Blast, Ball, AOE and Wall use the false default.
        register(PieceTrickAirWhirlwind.class, "trickAirWhirlwind", "airAbilities", true);
        register(PieceTrickAirWall.class, "trickAirWall", "airAbilities");
        /*
            Water Abilities
         */
        register(PieceTrickWaterBlast.class, "trickWaterBlast", "waterAbilities", true);
        register(PieceTrickWaterAreaOfEffect.class, "trickWaterAOE", "waterAbilities");
        register(PieceTrickWaterProjectile.class, "trickWaterProjectile", "waterAbilities");
        register(PieceTrickWaterSurgePath.class, "trickWaterSurgePath", "waterAbilities");
        /*
            Fire Abilities
         */
        register(PieceTrickFireBlast.class, "trickFireBlast", "fireAbilities");
        register(PieceTrickFireBall.class, "trickFireProjectile", "fireAbilities");
        register(PieceTrickFireAreaOfEffect.class, "trickFireAOE", "fireAbilities");
        // In fireAbilities the main piece is Blade, and Blaze Area and Blaze Path are ordinary
        // members of the same group.
        register(PieceTrickFireBlade.class, "trickFireBlade", "fireAbilities", true);
        register(PieceTrickFireWall.class, "trickFireWall", "fireAbilities");
        register(PieceTrickBlazeArea.class, "trickBlazeArea", "fireAbilities");
        register(PieceTrickBlazePath.class, "trickBlazePath", "fireAbilities");
        /*
            Lightning Abilities
         */
        register(PieceTrickLightningBlast.class, "trickLightningBlast", "lightningAbilities");
        register(PieceTrickLightningAreaOfEffect.class, "trickLightningAOE", "lightningAbilities");
        // Lightning marks Bolt as main, while the projectile entry uses the class
        // PieceTrickLightningBall under the name "trickLightningProjectile".
        register(PieceTrickLightningBolt.class, "trickLightningBolt", "lightningAbilities", true);
        register(PieceTrickLightningBall.class, "trickLightningProjectile", "lightningAbilities");
        register(PieceTrickLightningChain.class, "trickLightningChain", "lightningAbilities");
        register(PieceTrickLightningWall.class, "trickLightningWall", "lightningAbilities");
        /*
            Ice Abilities
         */
        register(PieceTrickIceBlast.class, "trickIceBlast", "iceAbilities");
        // The class PieceTrickIceSpike is registered under "trickIceProjectile" and is the main
        // piece of iceAbilities.
        register(PieceTrickIceSpike.class, "trickIceProjectile", "iceAbilities", true);
        register(PieceTrickIceAreaOfEffect.class, "trickIceAOE", "iceAbilities");
        register(PieceTrickIceWall.class, "trickIceWall", "iceAbilities");
        register(PieceTrickFreezePath.class, "trickFreezePath", "iceAbilities");
        register(PieceTrickFreezeArea.class, "trickFreezeArea", "iceAbilities");
        /*
            Earth Abilities
         */
        register(PieceTrickEarthBlast.class, "trickEarthBlast", "earthAbilities");
        register(PieceTrickEarthProjectile.class, "trickEarthProjectile", "earthAbilities");
        register(PieceTrickEarthAreaOfEffect.class, "trickEarthAOE", "earthAbilities");
        register(PieceTrickEarthLaunch.class, "trickEarthLaunch", "earthAbilities");
        // Earth marks Tremor, the fifth of its six calls, as main.
        register(PieceTrickEarthTremor.class, "trickEarthTremor", "earthAbilities", true);
        register(PieceTrickEarthWall.class, "trickEarthWall", "earthAbilities");
        /*
            Ultimate Abilities

         */
        register(PieceTrickMistDispersion.class, "trickMistDispersion", "ultimateAbilities", true);
        // Rupture joins ultimateAbilities without the main flag, since Mist Dispersion above
        // already carries it.
        register(PieceTrickRupture.class, "trickRupture", "ultimateAbilities");
        /*
            Psychic Abilities
         */
        register(PieceTrickTeleportation.class, "trickTeleportation", "psychicAbilities", true);
        /*
            Defense Abilities
         */
        register(PieceTrickReflection.class, "trickReflection", "defenseAbilities", true);
        /*
                Miscellaneous Ability Addons
         */
        register(PieceTrickDetectEntities.class, "trickDetectEntities", "miscAddons", true);
        // Loopcast breaking sits in miscAddons with Detect Entities and several operators below,
        // so all of them share the miscAddons requirement of entitiesIntro.
        register(PieceTrickBreakLoopcast.class, "trickBreakLoopcast", "miscAddons");
        /*
            Block Works
         */
        register(PieceTrickFreezeBlock.class, "trickFreezeBlock", "blockWorks");
        // Neither blockWorks call passes true, so both freeze pieces use the three-argument
        // overload's false flag.
        register(PieceTrickFreezeBlockRadius.class, "trickFreezeBlockRadius", "blockWorks");
        /*
            Selector Pieces
         */
        register(PieceSelectorNearbyAll.class, "selectorNearbyAll", "entitiesIntro");
        /*
            Operator Pieces
         */
        register(PieceOperatorEntityRaycast.class, "operatorEntityRaycast", "miscAddons");
        // Operators go into groups by which abilities they serve, not by piece kind. The list,
        // raycast, furthest-point, default-vector and bow-charge operators unlock with miscAddons,
        // while the two vector wrappers below unlock with psionAbilities.
        register(PieceOperatorListLength.class, "operatorListLength", "miscAddons");
        register(PieceOperatorFurthestFromPoint.class, "operatorFurthestFromPoint", "miscAddons");
        // Placing these wrappers in psionAbilities means they unlock at the same point as the
        // psion tricks they sit beside.
        register(PieceOperatorVectorWrapper.class, "operatorVectorWrapper", "psionAbilities");
        register(PieceOperatorVectorWaterWrapper.class, "operatorVectorWaterWrapper", "psionAbilities");
        register(PieceOperatorDefaultVector.class, "operatorDefaultVector", "miscAddons");
        register(PieceOperatorGetBowCharge.class, "operatorGetBowCharge", "miscAddons");
        /*
            Constant Pieces
         */
        register(PieceConstantWallParameterWrapper.class, "constantWallParameterWrapper", "psionAbilities");
        /*
            Set Group Requirements
         */
        PsiAPI.setGroupRequirements("movementAddons", 15, "movement");
        // The arguments are the group name, a level number and then any number of prerequisite
        // group names. psionAbilities needs level 20 and "negativeEffects". That group gets no
        // pieces from this file, so it is resolved by name alone.
        PsiAPI.setGroupRequirements("psionAbilities", 20, "negativeEffects");
        // Each elemental group, from air through earth, requires psionAbilities at level 20. They
        // form a second tier: negativeEffects first, then psionAbilities, then any of the six.
        PsiAPI.setGroupRequirements("airAbilities", 20, "psionAbilities");
        PsiAPI.setGroupRequirements("waterAbilities", 20, "psionAbilities");
        PsiAPI.setGroupRequirements("lightningAbilities", 20, "psionAbilities");
        PsiAPI.setGroupRequirements("iceAbilities", 20, "psionAbilities");
        PsiAPI.setGroupRequirements("fireAbilities", 20, "psionAbilities");
        PsiAPI.setGroupRequirements("earthAbilities", 20, "psionAbilities");
        // ultimateAbilities lists all six elemental groups at level 30. A player therefore needs
        // psionAbilities plus all six groups, not just one, before Mist Dispersion and Rupture
        // become available.
        PsiAPI.setGroupRequirements("ultimateAbilities", 30, "airAbilities", "waterAbilities", "lightningAbilities", "iceAbilities", "fireAbilities", "earthAbilities");
        // Reflection's group sits in the same tier as the elemental groups, needing only
        // psionAbilities.
        PsiAPI.setGroupRequirements("defenseAbilities", 20, "psionAbilities");
        // miscAddons requires entitiesIntro, the same group that PieceSelectorNearbyAll was added
        // to above. The selector itself is therefore grouped alongside the pieces that are
        // prerequisites for misc addons.
        PsiAPI.setGroupRequirements("miscAddons", 20, "entitiesIntro");
        // psychicAbilities, holding only Teleportation, also needs just psionAbilities at level
        // 20.
        PsiAPI.setGroupRequirements("psychicAbilities", 20, "psionAbilities");
        // No register call in this file uses "bloodAbilities". This line only sets its rule: level
        // 20 with both "negativeEffects" and "positiveEffects" as prerequisites.
        PsiAPI.setGroupRequirements("bloodAbilities", 20, "negativeEffects", "positiveEffects");

    }

    /**
     * Calls the four-argument form with false, so any piece registered through this overload is
     * added as a regular, non-main member of its group.
     */
    public static void register(Class<? extends SpellPiece> clazz, String name, String group)
    {
        // Delegating here keeps both Psi calls in one place, so both overloads register and group
        // a piece in exactly the same way.
        register(clazz, name, group, false);
    }

    /**
     * Runs two Psi calls per piece. The first records the class under the name, which is the one
     * key Psi receives for both the piece and its texture. The second adds the class to the group
     * with the given main flag. Called twice with the same name or class, it simply repeats both
     * calls; this method does no duplicate check of its own.
     */
    public static void register(Class<? extends SpellPiece> clazz, String name, String group, boolean main)
    {
        // Registration comes before grouping, so a piece is added to a group only after its name
        // has been registered.
        PsiAPI.registerSpellPieceAndTexture(name, clazz);
        PsiAPI.addPieceToGroup(clazz, group, main);
    }

}

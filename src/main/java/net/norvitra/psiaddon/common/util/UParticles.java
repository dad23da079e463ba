/*
 * Spawns particle shapes (straight lines, flat ellipses, and ellipsoids built from stacked rings)
 * by sampling points and passing each one to a Psi or addon proxy effect call, or to the world's
 * particle call. It also reads a player's CAD dye to colour them. Each shape has one full method
 * plus shorter overloads that fill in zero motion, a caster's colour or a direction from yaw and
 * pitch, then delegate. Ellipsoids call the ring methods once per slice, scaling the ring size by
 * a sine of the slice fraction. Point spacing comes from offset, which must be positive or the
 * sampling loops never end.
 */
package net.norvitra.psiaddon.common.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.World;
import net.norvitra.psiaddon.PsiAddons;

import vazkii.psi.api.PsiAPI;
import vazkii.psi.api.cad.EnumCADComponent;
import vazkii.psi.api.cad.ICAD;
import vazkii.psi.api.cad.ICADColorizer;
import vazkii.psi.api.internal.Vector3;
import vazkii.psi.client.core.helper.PsiRenderHelper;
import vazkii.psi.common.Psi;
import vazkii.psi.common.item.ItemCAD;

public class UParticles {
    /**
     * Returns the DYE component of the caster's CAD, or the empty stack when the CAD stack is
     * empty. A non-empty CAD stack's item is cast straight to ICAD.
     */
    public static ItemStack getColorizer(EntityPlayer caster)
    {
        ItemStack playerCad = PsiAPI.getPlayerCAD(caster);
        ItemStack colorizer = ItemStack.field_190927_a;
        if (!playerCad.func_190926_b())
            colorizer = ((ICAD) playerCad.func_77973_b()).getComponentInSlot(playerCad, EnumCADComponent.DYE);

        return colorizer;
    }

    public static int getCADColourFromPlayer(EntityPlayer player){
        // Starts from Psi's default spell colour and keeps it unless every check passes: a
        // non-null, non-empty CAD whose item is an ItemCAD, then a non-empty dye whose item is an
        // ICADColorizer. Only then is the dye's own colour returned.
        int colorVal = ICADColorizer.DEFAULT_SPELL_COLOR;
        ItemStack cad = PsiAPI.getPlayerCAD(player);
        if(cad != null&& !cad.func_190926_b()&&cad.func_77973_b() instanceof ItemCAD){
            ItemStack dye = ((ItemCAD)cad.func_77973_b()).getComponentInSlot(cad, EnumCADComponent.DYE);
            if(!dye.func_190926_b() && dye.func_77973_b() instanceof ICADColorizer) {
                colorVal = ((ICADColorizer) dye.func_77973_b()).getColor(dye);
            }
        }

        return colorVal;
    }

    //basically sparkleFX but more particles
    public static void drawLine(World world, Vector3 pos1, Vector3 pos2, float r, float g, float b, float motionX, float motionY, float motionZ, float size, int m, double offset){
        // The loop walks from pos2 toward pos1 in steps of offset and places a sparkle at each
        // distance i while i < magnitude. So pos2 always gets one and pos1 itself is not reached.
        // Example: endpoints 3 apart with offset 0.5 give i = 0, 0.5, ..., 2.5, which is six
        // sparkles. Equal endpoints give magnitude 0 and no particles.
        double magnitude = pos1.copy().subtract(pos2).mag();
        for( double i = 0; i < magnitude; i += offset){
            Vector3 targetPosition = pos1.copy();
            // Normalised pos1 minus pos2, the unit vector pointing from pos2 toward pos1; it has
            // the same value on every pass.
            Vector3 direction = targetPosition.copy().subtract(pos2).normalize();
            Vector3 particleLocation = pos2.copy().add(direction.multiply(i));
            Psi.proxy.sparkleFX(world, particleLocation.x, particleLocation.y, particleLocation.z, r, g, b, motionX, motionY, motionZ, size, m);
        }

    }

    public static void drawLine(World world, Vector3 pos1, Vector3 pos2, float r, float g, float b, float size, int m, double offset){
        // Fixed-colour line whose sparkles have no motion.
        drawLine(world, pos1, pos2, r, g, b, 0, 0, 0,size, m, offset);
    }

    public static void drawLine(World world, Vector3 pos1, Vector3 pos2, EntityPlayer caster, float motionX, float motionY,float motionZ,  float size, int m, double offset){
        // PsiRenderHelper splits the packed CAD colour into 0-255 channels, and each is divided by
        // 255 because the sparkle call takes channels as floats from 0 to 1. For example, a
        // channel of 255 becomes 1.0.
        int color = getCADColourFromPlayer(caster);
        float r = PsiRenderHelper.r(color) / 255f;
        float g = PsiRenderHelper.g(color) / 255f;
        float b = PsiRenderHelper.b(color) / 255f;
        drawLine(world, pos1, pos2, r, g, b, motionX, motionY,motionZ, size, m, offset);
    }
    public static void drawLine(World world, Vector3 pos1, Vector3 pos2, EntityPlayer caster, float size, int m, double offset){
        drawLine(world, pos1, pos2, caster, 0, 0, 0, size, m, offset);
    }



    public static void drawEllipse(World world, Vector3 focalPoint, double width, double height, Vector3 perp, Vector3 perpRotated, float r, float g, float b, float motionX, float motionY, float motionZ, float size, int m, double offset){
        // Samples angle = i*pi for i from 0 to 2 inclusive, so offset is a fraction of pi, not a
        // distance. Offset 0.5 gives angles 0, pi/2, pi, 3pi/2 and 2pi: five sparkles, with the
        // first and last on the same spot. Each point is focalPoint + perp*(height/2)*cos +
        // perpRotated*(width/2)*sin, so height runs along perp and width along perpRotated.
        double xRad = width / 2;
        double yRad = height / 2;

        double i = 0;
        while (i <= 2) {
            double angle = i * Math.PI;
            Vector3 diff = perp.copy().multiply(yRad * MathHelper.func_76134_b((float) angle));
            Vector3 newDiff = diff.add(perpRotated.copy().multiply((xRad * MathHelper.func_76126_a((float) angle))));
            Vector3 location = focalPoint.copy().add(newDiff);
            Psi.proxy.sparkleFX(world, location.x, location.y, location.z, r, g, b, motionX, motionY, motionZ, size, m);
            i += offset;
        }
    }



    public static void drawEllipse(World world, Vector3 focalPoint, double width, double height, Vector3 direction, float r, float g, float b, float motionX, float motionY, float motionZ, float size, int m, double offset){
        // Builds the two ring axes: a unit vector perpendicular to direction, and that vector
        // turned a quarter turn about direction, so the ring lies across direction.
        Vector3 perpendicular = direction.copy().perpendicular().normalize();
        Vector3 rotated = perpendicular.copy().rotate(Math.PI / 2, direction);
        drawEllipse(world, focalPoint, width, height, perpendicular, rotated, r, g, b, motionX, motionY, motionZ, size, m, offset);
    }

    public static void drawEllipse(World world, Vector3 focalPoint, double width, double height, float yaw, float pitch, float r, float g, float b, float motionX, float motionY, float motionZ, float size, int m, double offset){
        // The yaw and pitch are turned into a direction vector by calculateDirection, and the ring
        // is drawn across it.
        drawEllipse(world, focalPoint, width, height, calculateDirection(yaw, pitch), r, g, b, motionX, motionY, motionZ, size, m, offset);

    }

    public static void drawEllipse(World world, Vector3 focalPoint, double width, double height, float yaw, float pitch, float r, float g, float b, float size, int m, double offset){
        drawEllipse(world, focalPoint, width, height, yaw,pitch, r, g, b, 0,0,0, size, m, offset);
    }

    public static List<Vector3> drawEllipseWispFX(World world, Vector3 focalPoint, double width, double height, Vector3 perp, Vector3 perpRotated, float r, float g, float b, float motionX, float motionY, float motionZ, float size, float ageMultiplier, double offset){
        // Uses the same sampling as the sparkle ellipse, but spawns wisps and returns every
        // sampled point in spawn order so callers can reuse the ring. The wisp call takes size
        // before the motion values and an age multiplier in place of m.
        double xRad = width / 2;
        double yRad = height / 2;
        List<Vector3> pointList = new ArrayList<>();
        double i = 0;
        while (i <= 2) {
            double angle = i * Math.PI;
            Vector3 diff = perp.copy().multiply(yRad * MathHelper.func_76134_b((float) angle));
            Vector3 newDiff = diff.add(perpRotated.copy().multiply((xRad * MathHelper.func_76126_a((float) angle))));
            Vector3 location = focalPoint.copy().add(newDiff);
            pointList.add(location);
            Psi.proxy.wispFX(world, location.x, location.y, location.z, r,g,b, size, motionX, motionY, motionZ, ageMultiplier);
            i += offset;

        }
        return  pointList;
    }

    public static List<Vector3> drawEllipseWispFX(World world, Vector3 focalPoint, double width, double height, Vector3 perp, Vector3 perpRotated, float r, float g, float b, float size, float ageMultiplier, double offset){
        return drawEllipseWispFX(world, focalPoint,width,height,perp, perpRotated, r, g, b, 0,0,0, size, ageMultiplier, offset);
    }

    public static void drawEllipseHorizontalWispFx(World world, Vector3 focalPoint, double width, double height,  float r, float g, float b, float motionX, float motionY, float motionZ, float size, float maxAgeMultiplier, double offset){
        double xRad = width / 2;
        double yRad = height / 2;

        double i = 0;
        while (i <= 2) {
            double angle = i * Math.PI;
            // Horizontal rings need no axis vectors: width/2 goes along world X with cos, height/2
            // along world Z with sin, and Y stays at the focal point's.
            Vector3 location = focalPoint.copy().add((xRad * MathHelper.func_76134_b((float) angle)), 0, (yRad * MathHelper.func_76126_a((float) angle)));
            Psi.proxy.wispFX(world, location.x, location.y, location.z,r,g,b, size, motionX, motionY, motionZ, maxAgeMultiplier);
            i += offset;
        }
    }

    public static void drawEllipseHorizontalWispFx(World world, Vector3 focalPoint, double width, double height,  float r, float g, float b, float size, float maxAgeMultiplier, double offset){
        drawEllipseHorizontalWispFx(world, focalPoint, width, height, r, g, b, 0, 0, 0, size, maxAgeMultiplier, offset);
    }

    public static void drawEllipsoidHorizontalWispFx(World world, Vector3 focalPoint, double width, double length, double height, float r, float g, float b, float motionX, float motionY, float motionZ, float size, float maxAgeMultiplier, double offset){

       // Slices go from top to bottom. y starts at +height/2, and each pass first lowers it by
       // 0.05*radY*2, which is 0.05*height. Example: height 2 puts slices at y = 0.9, 0.8 and so
       // on downward, with the widest slice (i = 0.5) at y = -0.1. The fixed 0.05 step sets the
       // slice count; offset only spaces the points around each ring.
       double radY = -height / 2;
       double y = -radY;
       double i = 0;
        while ( i < 1) {
            y += 0.05 * radY * 2;
            // Both axes use sin, so the slices taper to nothing at both ends.
            double w = width * MathHelper.func_76126_a((float) (i * Math.PI));
            double l = length * MathHelper.func_76126_a((float) (i * Math.PI));
            // w and l are full diameters here because the ring method halves them, and l lands on
            // the ring's Z axis.
            drawEllipseHorizontalWispFx(world, focalPoint.copy().add(0, y, 0), w,l,r,g,b, motionX, motionY, motionZ, size, maxAgeMultiplier, offset);
            i += 0.05;
        }

    }

    public static void drawEllipsoidHorizontalWispFx(World world, Vector3 focalPoint, double width, double length, double height,  float r, float g, float b, float size, float maxAgeMultiplier, double offset){
        drawEllipsoidHorizontalWispFx(world, focalPoint, width, length, height, r, g, b, 0, 0 ,0,size, maxAgeMultiplier, offset);
    }

    /**
     * Sparkle version of the horizontal ring; it spawns through PsiAddons.proxy rather than
     * Psi.proxy.
     */
    public static void drawEllipseHorizontal(World world, Vector3 focalPoint, double width, double height,  float r, float g, float b, float motionX, float motionY, float motionZ, float size, int m, double offset){
        double xRad = width / 2;
        double yRad = height / 2;

        double i = 0;
        while (i <= 2) {
            double angle = i * Math.PI;
            Vector3 location = focalPoint.copy().add((xRad * MathHelper.func_76134_b((float) angle)), 0, (yRad * MathHelper.func_76126_a((float) angle)));
            PsiAddons.proxy.sparkleFX(world, location.x, location.y, location.z,r,g,b, motionX, motionY, motionZ,  size, m);
            i += offset;
        }
    }

    public static void drawEllipseHorizontal(World world, Vector3 focalPoint, double width, double height,  float r, float g, float b, float size, int m, double offset){
        drawEllipseHorizontal(world, focalPoint, width, height, r, g, b, 0, 0, 0, size, m, offset);
    }

    public static void drawEllipsoid(World world, Vector3 focalPoint, double width, double height, double length, float pitch, float r, float g, float b, float motionX, float motionY, float motionZ, float size, int m, double offset){
        double zRad = length  / 2;


        // Slice centres move along world Z from -length/2 toward +length/2, advancing by
        // offset*length per slice, while the ring plane comes from pitch alone with yaw fixed at
        // 0. At pitch 0 the direction is +Z, so the rings lie across the stack.
        double zPos = -zRad;
        Vector3 direction = calculateDirection(0, pitch);
        Vector3 perpendicular = direction.copy().perpendicular().normalize();
        Vector3 rotated = perpendicular.copy().rotate(Math.PI / 2, direction);


        double i = 0;
        // offset sets both the slice step and the angular step of every ring. Example: length 4
        // and offset 0.25 give slices at z = -2, -1, 0, 1, 2 with sin(pi*i) = 0, 0.71, 1, 0.71, 0,
        // so the end rings shrink to a point and the middle one has full width and height.
        while ( i <= 1) {
            Vector3 newPoint= focalPoint.copy();
            // Only z is shifted, directly on the copy; x and y stay at the focal point.
            newPoint.z += zPos;
            double fraction = Math.sin(Math.PI * i);

            double newWidth = fraction * width;
            double newHeight = fraction * height;
            drawEllipse(world, newPoint, newWidth, newHeight, perpendicular, rotated, r, g, b, motionX, motionY, motionZ,  size, m,offset);
            zPos += (offset * length);
            i += offset;
        }
    }

    public static void drawEllipsoid(World world, Vector3 focalPoint, double width, double height, double length, float pitch, float r, float g, float b, float size, int m, double offset) {
     drawEllipsoid(world, focalPoint, width, height, length, pitch, r,g,b,0,0,0,size, m, offset);

    }


    public static Vector3 calculateDirection(float yaw, float pitch){
        // 0.017453292F is pi/180, so yaw and pitch are taken in degrees. Example: yaw 0 and pitch
        // 0 give yawCos = cos(-pi) = -1, yawSin about 0, pitchCos = -1 and pitchSin = 0, hence (0,
        // 0, 1), facing +Z. The result has unit length up to rounding.
        float yawCos = MathHelper.func_76134_b(-yaw * 0.017453292F - (float) Math.PI);
        float yawSin = MathHelper.func_76126_a(-yaw * 0.017453292F - (float) Math.PI);
        float pitchCos = -MathHelper.func_76134_b(-pitch * 0.017453292F);
        float pitchSin = MathHelper.func_76126_a(-pitch * 0.017453292F);
        return new Vector3(yawSin * pitchCos, pitchSin, yawCos * pitchCos);
    }

    public static void drawEllipseParticlesHorizontal(EnumParticleTypes particleType, World world, Vector3 focalPoint, double width, double height, float motionX, float motionY, float motionZ, double offset, int ... parameters){
        // Same horizontal ring as the sparkle version, but each point spawns a particle of
        // particleType through the world, with parameters passed through unchanged.
        double xRad = width / 2;
        double yRad = height / 2;

        double i = 0;
        while (i <= 2) {
            double angle = i * Math.PI;
            Vector3 location = focalPoint.copy().add((xRad * MathHelper.func_76134_b((float) angle)), 0, (yRad * MathHelper.func_76126_a((float) angle)));
            world.func_175688_a(particleType, location.x, location.y, location.z, motionX, motionY, motionZ, parameters);
            i += offset;
        }
    }

    public static void drawEllipseParticlesHorizontal(EnumParticleTypes particleType, World world, Vector3 focalPoint, double width, double height, double offset, int ... parameters){
        drawEllipseParticlesHorizontal(particleType, world, focalPoint, width,  height, 0, 0, 0, offset, parameters);
    }

    public static void drawEllipsoidParticles(EnumParticleTypes particleType, World world, Vector3 focalPoint, double width, double length, double height, float motionX, float motionY, float motionZ, double offset, int ... parameters){

        // Uses the same top-down slicing as the wisp ellipsoid, except the slice step is offset
        // instead of 0.05. So y drops by offset*height per slice, giving about 1/offset slices.
        // The same offset also spaces the points on each ring, so a smaller offset raises both
        // counts.
        double radY = -height / 2;
        double y = -radY;
        double i = 0;
        while ( i < 1) {
            y += offset * radY * 2;
            double w = width * MathHelper.func_76126_a((float) (i * Math.PI));
            // Both axes use sin, so the rings taper to nothing at both ends, as in the wisp
            // variant.
            double l = length * MathHelper.func_76126_a((float) (i * Math.PI));
            drawEllipseParticlesHorizontal(particleType, world, focalPoint.copy().add(0, y, 0), w,l,motionX, motionY, motionZ, offset, parameters);
            i += offset;
        }


    }

    public static void drawEllipsoidParticles(EnumParticleTypes particleType, World world, Vector3 focalPoint, double width, double length, double height, double offset, int ... parameters){
        drawEllipsoidParticles(particleType, world, focalPoint, width,  length,  height,  0,  0,  0, offset, parameters);
    }



}

// Stand-in for Psi's EnumCADComponent: the part slots a CAD is built from.
package vazkii.psi.api.cad;

public enum EnumCADComponent {
	ASSEMBLY, CORE, SOCKET, BATTERY, DYE
}

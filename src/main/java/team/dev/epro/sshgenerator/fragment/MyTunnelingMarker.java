/*
 * Empty interface with no members that a type would need to implement.
 */
package team.dev.epro.sshgenerator.fragment;

public interface MyTunnelingMarker {

}

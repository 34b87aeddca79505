/*
 * Immutable pairing of a display name with a page URL; toString yields the name, which
 * adapter-backed spinners display.
 */
package team.dev.epro.sshgenerator.model;

/**
 * Holder for server name and url
 */
public class ServerEntry {
	private final String url;
	private final String name;

	public ServerEntry(String name, String url) {
		this.name = name;
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return name;
	}
}

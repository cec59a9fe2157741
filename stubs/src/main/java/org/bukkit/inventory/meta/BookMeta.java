// Stand-in for the Bukkit API, not Bukkit itself.
package org.bukkit.inventory.meta;

public class BookMeta extends ItemMeta {
	public enum Generation { COPY_OF_ORIGINAL }

	private String author, title;
	private Generation generation;

	public void setAuthor(String author) { this.author = author; }
	/**
	 * Bukkit returns a boolean; this stores any title.
	 */
	public void setTitle(String title) { this.title = title; }
	public void setGeneration(Generation generation) { this.generation = generation; }

	public String toString() { return super.toString() + " '" + title + "' by " + author + " " + generation; }
}

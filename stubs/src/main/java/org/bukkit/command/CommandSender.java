// Stand-in for Bukkit's CommandSender, with the members it inherits there.
package org.bukkit.command;

public interface CommandSender {

	String getName();

	void sendMessage(String message);

	boolean hasPermission(String name);

	boolean isOp();
}

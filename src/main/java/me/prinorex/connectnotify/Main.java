/*
 * Holds a single pending join notification set by the /notify command and delivers it when the
 * named target player joins. onCommand checks permission and arguments, then writes the request
 * into shared fields (target, recipients, initiator, reason); targetJoin reads those fields on
 * every join, messages each matching online recipient with a sound, and clears them. A new request
 * overwrites any earlier pending one, so only the latest is kept.
 */
package me.prinorex.connectnotify;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	/**
	 * Pending request state shared by onCommand and targetJoin; a null target means nothing is
	 * pending, because equalsIgnoreCase(null) is false for every joining name.
	 */
	String target = null;
	String notifyWho = null;
	String notifyGroupFormatted = null;
	Boolean notifyMultiple = false;
	String[] notifyGroup = null;
	String initiatedBy = null;
	String notifyReason = null;

	String prefix = ChatColor.GOLD + "[Notify] ";
	String noPermissionErrorMessage = prefix +ChatColor.DARK_RED+"You don't have permission to use this command...";

	String defaultErrorMessage = prefix + ChatColor.DARK_RED + "\nUsage: "
			+"/notify <notify_who> <target> (optional)<reason>\n\n"
			+"- <notify_who> Is the player or players that you want to send a notification to. (Seperate multiple players with a comma)\n"
			+"- <target> The player you are waiting for to connect\n"
			+"- <reason> Reason for the notification (optional)\n\n";

	@Override
	public void onEnable() {
		getLogger().info("ConnectNotify has been initialized!");

		PluginManager pm = getServer().getPluginManager();
		// Registering this object as a listener is what makes targetJoin run on player joins.
		pm.registerEvents(this, this);
	}
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		if (sender.hasPermission("ConnectNotify.notify")) {

			if (cmd.getName().equalsIgnoreCase("notify")) {

				if (args.length == 0) {
					sender.sendMessage(defaultErrorMessage);
					return true;
				}

				else if (args.length <= 1) {
					sender.sendMessage(defaultErrorMessage);
					return true;
				}
				else {

					// args[1] is the target; naming yourself is refused and leaves any stored
					// request unchanged.
					if (sender.getName().equalsIgnoreCase(args[1])) {
						sender.sendMessage(prefix+ChatColor.DARK_RED+"You can't notify yourself when you log in!");

					}
					else {
						if(args.length > 2) {
							// Words from the third argument on are joined, each followed by a
							// space, so "/notify a b late again" gives the reason "late again ".
							notifyReason = "";
							for (int x = 2; x < args.length; x++) {
								notifyReason+= (args[x]+" ");				
							}
						} else {
							notifyReason = "No reason specified";
						}
						notifyWho = args[0];
						target = args[1];
						initiatedBy = sender.getName();
						notifyMultiple = false;
						notifyGroup = null;

						// A comma in the first argument switches to group mode, where each
						// comma-separated name is a recipient.
						if (notifyWho.contains(",")) {

							notifyGroup = notifyWho.split(",");

							notifyMultiple = true;

							for (int i=0; i < notifyGroup.length; i++) {

								if (!notifyGroup[i].isEmpty()) {

									// Builds the confirmation list: "a,b,c" becomes "a," then "
									// b," then " and c", giving "a, b, and c", while "a,b" gives
									// "a and b". Empty entries are skipped.
									if (i == 0 && notifyGroup.length > 2) {
										notifyGroupFormatted = (notifyGroup[0]+",");
									}


									else if (i == 0 && notifyGroup.length <= 2) {
										notifyGroupFormatted = notifyGroup[0];
									}

									else if (i == notifyGroup.length-1) {
										notifyGroupFormatted+=" and "+notifyGroup[i];
									}

									else {
										notifyGroupFormatted+=(" "+notifyGroup[i]+",");
									}
								}
							}


							sender.sendMessage(prefix+ChatColor.AQUA+notifyGroupFormatted+ChatColor.WHITE+" will be notified as soon as "+ChatColor.RED+target+ChatColor.WHITE+" logs in to the server.");

							return true;


						}

						sender.sendMessage(prefix+ChatColor.AQUA+notifyWho+ChatColor.WHITE+" will be notified as soon as "+ChatColor.RED+target+ChatColor.WHITE+" logs in to the server.");

					}


				}

			}
		} else {
			sender.sendMessage(noPermissionErrorMessage);
		}

		// Returning true on every path keeps Bukkit from printing the command's usage text.
		return true;
	}

	@EventHandler
	public void targetJoin(PlayerJoinEvent j) {

		Player p = j.getPlayer();

		// Only a join by the stored target, ignoring case, triggers delivery.
		if (p.getName().equalsIgnoreCase(target)) {
			if (target != null && notifyMultiple == true) {

				// Each group entry is checked against every online player, so recipients who are
				// offline at this moment miss the message.
				for (int i=0; i < notifyGroup.length; i++) {

					for (Player c : Bukkit.getOnlinePlayers()) {

						// An entry matches an online player whose whole name it is, ignoring case.
						if (notifyGroup[i].equalsIgnoreCase(c.getName())) {
							c.sendMessage(ChatColor.GOLD+"[Notify]\n-----------------------------------\n"+ChatColor.RED+target+ChatColor.GOLD+" just joined the game!\n"
									+"This was initiated by "+initiatedBy+"\n"
									+"Reason: "+notifyReason+"\n"
									+"-----------------------------------");
							c.playSound(c.getLocation(), Sound.WITHER_SPAWN, 10, 1);
						}

					}

				}

				// Clearing the state makes each request fire once; later joins by the same target
				// do nothing until a new command is issued.
				notifyWho = null;
				target = null;
				initiatedBy = null;
				notifyReason = null;
				notifyMultiple = false;
				notifyGroup = null;
				return;

			}

			else if (notifyWho != null && target != null && notifyMultiple == false) {
				// Bukkit.getPlayer returns null when no online player matches the name; then
				// nothing is sent, but the request is still cleared below.
				Player notify = Bukkit.getPlayer(notifyWho);

				for (Player c : Bukkit.getOnlinePlayers()) {

					if (notify != null && c.getName().equalsIgnoreCase(notify.getName())) {
						c.sendMessage(ChatColor.GOLD+"[Notify]\n-----------------------------------\n"+ChatColor.RED+target+ChatColor.GOLD+" just joined the game!\n"
								+"This was initiated by "+initiatedBy+"\n"
								+"Reason: "+notifyReason+"\n"
								+"-----------------------------------");
						c.playSound(c.getLocation(), Sound.WITHER_SPAWN, 10, 1);
					}
				}

				notifyWho = null;
				target = null;
				initiatedBy = null;
				notifyReason = null;
				notifyMultiple = false;
				notifyGroup = null;
				return;

			}

			else
				p.sendMessage(prefix+ChatColor.DARK_RED+"There has been an impossible error, I seriously don't know how on earth "
						+"this would happen but it did. Contact Jordan or your server Administrators for help in fixing this.");
		}
	}


	@Override
	public void onDisable() {

	}

}

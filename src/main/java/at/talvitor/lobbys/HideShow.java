package at.talvitor.lobbys;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

public class HideShow {
	
	/**
	 * Read once when the class is first loaded, so Main.hide must already be set by then; a later
	 * change to Main.hide is not picked up here.
	 */
	static File file = Main.hide;
	
	/**
	 * These streams are shared by every method, so the methods must not run at the same time or
	 * one call replaces another's stream.
	 */
	static FileWriter writer;
	static FileReader reader;
	
	/**
	 * Creates the hide file if it doesn't exist yet
	 * 
	 */
	private static void checkFile(){
		// A failure to create the file is swallowed here; the reader opened afterwards then
		// throws, and the caller returns false or null.
		try{
			if(!file.exists()){
				file.createNewFile();
			}
		}
		catch(Exception e){}
	}
	
	/**
	 * 
	 * Hides one Player for a specified Player
	 * @param player The name of the player who cant see the hidden Player.
	 * @param playerHide The name of the Player which will be hidden for the player.
	 * @return if it was successful
	 * 
	 */
	@SuppressWarnings("deprecation")
	public static boolean hidePlayer(String player, String playerHide){
		checkFile();
		// Both players must be online, or the file would change while the hiding fails
		if(Bukkit.getPlayer(player) == null || Bukkit.getPlayer(playerHide) == null){
			return false;
		}
		try{
			reader = new FileReader(file);
			BufferedReader br = new BufferedReader(reader);
			
			String read;
			// The lines read so far, written back with the viewer's line
			String lines = "";
			while((read = br.readLine()) != null){
				// Each line of the hide file is "viewer,hidden1,hidden2,..."; the first field is
				// compared case-insensitively against the player name.
				String[] data = read.split(",");
				if(data[0].equalsIgnoreCase(player)){
					lines = lines + read + "," + playerHide;
					while((read = br.readLine()) != null){
						lines = lines + System.lineSeparator() + read;
					}
					writer = new FileWriter(file);
					BufferedWriter bw = new BufferedWriter(writer);
					bw.write(lines);
					bw.newLine();
					bw.close();
					writer.close();
					br.close();
					reader.close();
					Player p = Bukkit.getPlayer(player);
					p.hidePlayer(Bukkit.getPlayer(playerHide));
					return true;
				}
				lines = lines + read + System.lineSeparator();
			}
			writer = new FileWriter(file, true);
			BufferedWriter bw = new BufferedWriter(writer);
			bw.write(player + "," + playerHide);
			bw.newLine();
			bw.close();
			writer.close();
			br.close();
			reader.close();
			Player p = Bukkit.getPlayer(player);
			p.hidePlayer(Bukkit.getPlayer(playerHide));
			return true;
			
		}
		catch(Exception e){
			return false;
		}
	}
	
	/**
	 * 
	 * Hides all Players for a specified player
	 * @param player Player who cant see other Players
	 * @return if it was successful
	 * 
	 */
	public static boolean hideAllPlayers(String player){
		try{
			File file = Main.hideall;
			// The hide-all file holds one player name per line, and this call appends without
			// checking for duplicates.
			writer = new FileWriter(file, true);
			BufferedWriter bw = new BufferedWriter(writer);
			bw.write(player);
			bw.newLine();
			bw.close();
			writer.close();
			return true;
		}
		catch(Exception e){
			return false;
		}
	}
	
	/**
	 * 
	 * This method returns all hidden Players for a specified Player
	 * @param player The Player
	 * @return a String Array with all hidden Players for the player or null if an error occurs
	 * 
	 */
	public static String[] getHiddenPlayers(String player){
		checkFile();
		try{
			reader = new FileReader(file);
			BufferedReader br = new BufferedReader(reader);
			
			String read;
			while((read = br.readLine()) != null){
				String[] data = read.split(",");
				if(data[0].equalsIgnoreCase(player)){
					// Rebuilds the names after the viewer, e.g. "alice,bob,carl" gives "bob,carl"
					// and then {"bob","carl"}. A line with only the viewer leaves temp null, so
					// the split throws and null is returned.
					String temp = null;
					for(int i = 1; i < data.length; i++){
						if(temp == null){
							temp = "";
						}
						if(i+1 < data.length){
							temp = temp + data[i] + ",";
						}
						else{
							temp = temp + data[i];
						}						
					}
					br.close();
					reader.close();
					return temp.split(",");
				}
			}
			br.close();
			reader.close();
		}
		catch(Exception e){
			return null;
		}
		// No line starts with the player, so this returns null just like an error does.
		return null;
	}
	
	/**
	 * 
	 * The player will again see the hidden Player
	 * @param player The player who cant see the Player
	 * @param playerShow The Player who is hidden
	 * @return if it was successful and it is true if a player is changed
	 * 
	 */
	public static boolean showPlayer(String player, String playerShow){
		checkFile();
		try{
			File tempFile = new File("plugins/Lobbys/temp", "showplayer.pptf");
			if(!tempFile.exists()){
				tempFile.createNewFile();
			}
			reader = new FileReader(file);
			BufferedReader br = new BufferedReader(reader);
			
			writer = new FileWriter(tempFile);
			BufferedWriter bw = new BufferedWriter(writer);
			
			
			boolean flag = false;
			
			String read;
			while((read = br.readLine()) != null){
				String[] data = read.split(",");
				if(!data[0].equalsIgnoreCase(player)){
					bw.write(read);
					bw.newLine();
					continue;
				}
				else{
					for(int i = 1; i < data.length; i++){
						if(data[i].equalsIgnoreCase(playerShow)){
							flag = true;
							String temp = null;
							// Joins every field except index i. For "alice,bob,carl,dan" with
							// playerShow "carl" (i = 2), this gives "alice,bob" and then
							// "alice,bob,dan".
							for(int o = 0; o < i; o++){
								temp = (temp == null) ? data[o] : temp + "," + data[o];
							}
							if(!(data.length == i)){
								for(int o = i + 1; o < data.length; o++){
									temp = temp + ",";
									temp = temp + data[o];
								}
							}
							// The shorter line is searched on, so every entry of the name goes
							// and the viewer's line is written once
							read = temp;
							data = read.split(",");
							i--;
						}
					}
					bw.write(read);
					bw.newLine();
				}	
			}
			bw.close();
			writer.close();
			br.close();
			reader.close();
			// The original file is replaced only when a line matched; otherwise the temp file is
			// discarded and the hide file stays untouched.
			if(flag == true){
				file.delete();
				tempFile.renameTo(file);
				Bukkit.getPlayer(player).showPlayer(Bukkit.getPlayer(playerShow));
				return flag;
			}
			else{
				tempFile.delete();
				return flag;
			}
		}
		catch(Exception e){
			return false;
		}
	}
	
	/**
	 * 
	 * This method shows a player the hidden Players
	 * @param player Player who can see the hidden Players again
	 * @return if it was successful and it is true if a player is changed
	 * 
	 */
	public static boolean showAllPlayers(String player){
		checkFile();
		try{
			File tempFile = new File("plugins/Lobbys/temp", "showallplayers.pptf");
			if(!tempFile.exists()){
				tempFile.createNewFile();
			}
			reader = new FileReader(file);
			BufferedReader br = new BufferedReader(reader);
			
			writer = new FileWriter(tempFile);
			BufferedWriter bw = new BufferedWriter(writer);
			
			boolean flag = false;
			
			String read;
			while((read = br.readLine()) != null){
				String[] data = read.split(",");
				if(data[0].equalsIgnoreCase(player)){
					// Keeps only the viewer name, so the line stays in the file but no longer
					// lists anyone as hidden.
					bw.write(data[0]);
					flag = true;
				}
				else{
					bw.write(read);
				}
				bw.newLine();
			}
			bw.close();
			writer.close();
			br.close();
			reader.close();
			// Undoes /hide as well, and every online player becomes visible again
			boolean hidAll = removeHideAll(player);
			Player p = Bukkit.getPlayer(player);
			for(Player other : Bukkit.getServer().getOnlinePlayers()){
				p.showPlayer(other);
			}
			if(flag == true){
				file.delete();
			    tempFile.renameTo(file);
			    return flag;
		    }
			tempFile.delete();
			return hidAll;
		}
		catch(Exception e){
			return false;
		}
	}
	
	/**
	 * 
	 * Removes a hide all Command
	 * @param player Player who will see other Players again
	 * @return if it was successful and it is true if a player is changed
	 * 
	 */
	public static boolean removeHideAll(String player){
		checkFile();
		try{
			File tempFile = new File("plugins/Lobbys/temp", "removehideall.pptf");
			if(!tempFile.exists()){
				tempFile.createNewFile();
			}
			
			boolean flag = false;
			
			reader = new FileReader(Main.hideall);
			BufferedReader br = new BufferedReader(reader);
			
			writer = new FileWriter(tempFile);
			BufferedWriter bw = new BufferedWriter(writer);
			
			String read;
			while((read = br.readLine()) != null){
				// A whole-line, case-insensitive match, so every duplicate entry of the player is
				// dropped.
				if(read.equalsIgnoreCase(player)){
					flag = true;
				}
				else{
					bw.write(read);
					bw.newLine();
				}
			}
			
			bw.close();
			writer.close();
			br.close();
			reader.close();
			if(flag == true){
				Main.hideall.delete();
				tempFile.renameTo(Main.hideall);
				return flag;
			}
			tempFile.delete();
			return flag;
		}
		catch(Exception e){
			return false;
		}
	}
	
	/** 
	 * Updates the visible and invisible Players for all Players 
	 * It's also provided a background runnable task "HideUpdater"
	 * @return if it was successful and it is true if something is changed
	 */
	@SuppressWarnings("deprecation")
	public static boolean updateHide(){
		checkFile();
		try{
			FileReader reader = new FileReader(Main.hideall);
			BufferedReader br = new BufferedReader(reader);
			
		    Player[] all = Bukkit.getServer().getOnlinePlayers();
			OfflinePlayer[] offline = Bukkit.getServer().getOfflinePlayers();	
			
			boolean flag = false;
			
			String read;
			while((read = br.readLine()) != null){
				// A hide-all name that is not online has nobody to hide
				if(Bukkit.getPlayer(read) == null){
					continue;
				}
				for(int i=0; i < offline.length; i++){
					// getPlayer is null for a player who is not online
					if(offline[i].getPlayer() != null){
						Bukkit.getPlayer(read).showPlayer(offline[i].getPlayer());
					}
				}			
				// Showing every online player and then hiding them all again leaves each hide-all
				// player unable to see any online player, even right after they join.
				for(int i=0; i < all.length; i++){
					Bukkit.getPlayer(read).showPlayer(all[i]);
				}
				for(int i=0; i < all.length; i++){
					Bukkit.getPlayer(read).hidePlayer(all[i]);
					// True as soon as one hide-all player is online.
					flag = true;
				}
			}
			br.close();
			reader.close();
			return flag;
		}
		catch(Exception e){
			return false;
		}
	}
	
	/**
	 * 
	 * Resets all hide Commands
	 * If this command is used, every Player is able to see each other Player
	 * 
	 */
	public static boolean resetHideAll(){
		checkFile();
		try{
			// Deleting and then re-creating leaves an empty hide-all file, so nobody is hidden
			// from everyone after the next update.
			Main.hideall.delete();
			Main.hideall.createNewFile();
			return true;
		}
		catch(Exception e){
			return false;
		}
	}

}

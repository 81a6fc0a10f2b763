package at.talvitor.lobbys;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;

/**
 * Each lobby is one line with twelve fields separated by "µ": group id, name, block x, y, z, block
 * world, destination x, y, z, destination world, maximal player count, player count.
 */
public class Lobbys {

	static FileWriter writer;
	static FileReader reader;
	static File file = Main.lobbys;

	/**
	 * Creates an empty lobby file if there is none. A failure here is ignored, so later reads
	 * throw and the callers return false or null.
	 */
	private static void checkFile() {
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {}
		}
	}

	/**
	 * Converts the Lobby-File from the 1.10b format to the 1.00r format
	 * by adding the world of the sign and a placeholder destination world.
	 * 
	 * @return Sucess of the update-process
	 */
	public static boolean updateVersion110b_100r() {
		checkFile();
		try {
			reader = new FileReader(file);
			BufferedReader br = new BufferedReader(reader);

			// The temp directory must already exist. FileWriter creates the file but not its
			// parent folders.
			File tempFile = new File("plugins/Lobbys/temp", "updateversion110b_100r.pptf");
			writer = new FileWriter(tempFile);
			BufferedWriter bw = new BufferedWriter(writer);

			String read;
			boolean flag = false;
			while ((read = br.readLine()) != null) {
				String[] data = read.split("µ");
				// An old row has ten fields and is written back with twelve. The first loaded
				// world becomes the sign's world (index 5), and "_" becomes the destination world
				// (index 9). A row with fewer than ten fields throws, which ends the whole update
				// with false. A row already in the new format is copied as it is.
				if (data.length <= 10) {
					bw.write(data[0] + "µ" + data[1] + "µ" + data[2] + "µ" + data[3] + "µ" + data[4] + "µ" + Bukkit.getServer().getWorlds().get(0).getName() + "µ" + data[5] + "µ" + data[6] + "µ" + data[7] + "µ" + "_" + "µ" + data[8] + "µ" + data[9]);
					bw.newLine();
					flag = true;
				} else {
					bw.write(read);
					bw.newLine();
				}
			}
			bw.close();
			writer.close();
			br.close();
			reader.close();
			// The original file is replaced only if at least one row was converted. Otherwise it
			// is left as it was.
			if (flag) {
				file.delete();
				tempFile.renameTo(file);
				return flag;
			} else {
				tempFile.delete();
				return flag;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Adds a Lobby into the "Lobbys" file
	 * 
	 * @param data
	 *            The Data from the Lobby to be added
	 * @return Sucess of the Data to be added
	 */
	public static boolean addData(LobbyData data) {
		checkFile();
		// Any line at the same block is removed first, so a block keeps a single line. The new
		// line is appended with a player count of 0.
		if (getData(data.getBlockX(), data.getBlockY(), data.getBlockZ()) != null) {
			removeData(data.getBlockX(), data.getBlockY(), data.getBlockZ());
		}
		try {
			writer = new FileWriter(file, true);
			BufferedWriter bw = new BufferedWriter(writer);
			String output = data.getGroupId() + "µ" + data.getName() + "µ" + data.getBlockX() + "µ" + data.getBlockY() + "µ" + data.getBlockZ() + "µ" + data.getBlockWorld().getName() + "µ" + data.getDestX() + "µ" + data.getDestY() + "µ" + data.getDestZ() + "µ" + data.getDestWorldName() + "µ" + data.getMaximalPlayerCount() + "µ" + 0;
			bw.write(output);
			bw.newLine();
			bw.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Gets one Lobby 
	 * 
	 * @param x The X param from the Block
	 * @param y The Y param from the Block
	 * @param z The Z param from the Block
	 * @return The Lobby-Data from the Sign or Null if none found.
	 */
	public static LobbyData getData(double x, double y, double z) {
		checkFile();
		try {
			FileReader r = new FileReader(file);
			BufferedReader br = new BufferedReader(r);
			String read, tempArray[];
			while ((read = br.readLine()) != null) {
				tempArray = read.split("µ");
				// Coordinates are matched by exact double equality on the parsed fields, and the
				// first matching line wins. A line that cannot be parsed ends the search with
				// null.
				if (Double.parseDouble(tempArray[2]) == x && Double.parseDouble(tempArray[3]) == y && Double.parseDouble(tempArray[4]) == z) {
					br.close();
					r.close();
					return new LobbyData(tempArray[0], tempArray[1], Double.parseDouble(tempArray[2]), Double.parseDouble(tempArray[3]), Double.parseDouble(tempArray[4]), tempArray[5], tempArray[6],
							tempArray[7], tempArray[8], tempArray[9], Integer.parseInt(tempArray[10]), Integer.parseInt(tempArray[11]));
				}
			}
			br.close();
			r.close();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Looks up a lobby by group id, ignoring case, and returns the first matching line or null.
	 */
	public static LobbyData getData(String id) {
		checkFile();
		try {
			FileReader r = new FileReader(file);
			BufferedReader br = new BufferedReader(r);
			String read, tempArray[];
			while ((read = br.readLine()) != null) {
				tempArray = read.split("µ");
				if (tempArray[0].equalsIgnoreCase(id)) {
					br.close();
					r.close();
					return new LobbyData(tempArray[0], tempArray[1], Double.parseDouble(tempArray[2]), Double.parseDouble(tempArray[3]), Double.parseDouble(tempArray[4]), tempArray[5], tempArray[6],
							tempArray[7], tempArray[8], tempArray[9], Integer.parseInt(tempArray[10]), Integer.parseInt(tempArray[11]));
				}
			}
			br.close();
			r.close();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Removes a Data-Line with the X-, Y-, Z-Parameters
	 * 
	 * @param x The X param from the Block
	 * @param y The Y param from the Block
	 * @param z The Z param from the Block
	 * @return The Success of the Remove-Process
	 */
	public static boolean removeData(double x, double y, double z) {
		checkFile();
		try {
			File tempFile = new File("plugins/Lobbys/temp", "removedata0.pptf");
			if (!tempFile.exists()) {
				tempFile.createNewFile();
			}
			reader = new FileReader(file);
			BufferedReader br = new BufferedReader(reader);
			writer = new FileWriter(tempFile);
			BufferedWriter bw = new BufferedWriter(writer);

			String read;
			boolean flag = false;
			while ((read = br.readLine()) != null) {
				String[] data = read.split("µ");
				// Every line at these coordinates is dropped, not just the first one.
				if (Double.parseDouble(data[2]) != x || Double.parseDouble(data[3]) != y || Double.parseDouble(data[4]) != z) {
					bw.write(read);
					bw.newLine();
				} else {
					flag = true;
				}
			}

			bw.close();
			br.close();
			reader.close();
			writer.close();
			// The original file is swapped for the filtered copy only when a line was removed.
			if (flag) {
				file.delete();
				tempFile.renameTo(file);
			} else {
				tempFile.delete();
			}
			return flag;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Removes a Data-Line based on the Lobby-Data
	 * 
	 * @param lobby The Lobby-Data to get the X-, Y- and Z-Parameters from
	 * @return The success of the Remove-Process
	 */
	public static boolean removeData(LobbyData lobby) {
		checkFile();
		if (lobby == null) {
			return false;
		}
		try {
			File tempFile = new File("plugins/Lobbys/temp", "removedata1.pptf");
			if (!tempFile.exists()) {
				tempFile.createNewFile();
			}
			reader = new FileReader(file);
			BufferedReader br = new BufferedReader(reader);
			writer = new FileWriter(tempFile);
			BufferedWriter bw = new BufferedWriter(writer);

			String read;
			while ((read = br.readLine()) != null) {
				String[] data = read.split("µ");
				if (Double.parseDouble(data[2]) != lobby.getBlockX() || Double.parseDouble(data[3]) != lobby.getBlockY() || Double.parseDouble(data[4]) != lobby.getBlockZ()) {
					bw.write(read);
					bw.newLine();
				}
			}

			bw.close();
			br.close();
			reader.close();
			writer.close();
			// Unlike the coordinate overload, this always replaces the file and returns true, even
			// when no line matched.
			file.delete();
			tempFile.renameTo(file);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Overrides an Lobby based on the X-, Y- and Z-Parameter
	 * with the given Lobby-Data
	 * 
	 * @param lobby The new Lobby-Data
	 * @return Success of the Override-process
	 */
	public static boolean overrideData(LobbyData lobby) {
		checkFile();
		if (lobby == null) {
			return false;
		}
		try {
			File tempFile = new File("plugins/Lobbys/temp", "overridedata.pptf");
			if (!tempFile.exists()) {
				tempFile.createNewFile();
			}
			reader = new FileReader(file);
			BufferedReader br = new BufferedReader(reader);
			writer = new FileWriter(tempFile);
			BufferedWriter bw = new BufferedWriter(writer);

			String read;
			boolean flag = false;
			while ((read = br.readLine()) != null) {
				String[] data = read.split("µ");
				if (Double.parseDouble(data[2]) == lobby.getBlockX() && Double.parseDouble(data[3]) == lobby.getBlockY() && Double.parseDouble(data[4]) == lobby.getBlockZ()) {
					// The player count comes from the given lobby here, while addData always
					// writes 0.
					String temp = lobby.getGroupId() + "µ" + lobby.getName() + "µ" + lobby.getBlockX() + "µ" + lobby.getBlockY() + "µ" + lobby.getBlockZ() + "µ" + lobby.getBlockWorld().getName() + "µ" + lobby.getDestX() + "µ" + lobby.getDestY() + "µ" + lobby.getDestZ() + "µ" + lobby.getDestWorldName() + "µ" + lobby.getMaximalPlayerCount() + "µ" + lobby.getPlayerCount();
					bw.write(temp);
					flag = true;
				} else {
					bw.write(read);
				}
				bw.newLine();
			}
			br.close();
			reader.close();
			bw.close();
			writer.close();
			if (flag) {
				file.delete();
				tempFile.renameTo(file);
				return flag;
			} else {
				tempFile.delete();
				return flag;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Resets all PlayerCounts to 0.
	 * 
	 * @return Success of the Reset-Process
	 */
	public static boolean resetPlayerCount() {
		checkFile();
		try {
			File tempFile = new File("plugins/Lobbys/temp", "resetpc.pptf");
			if (!tempFile.exists()) {
				tempFile.createNewFile();
			}
			reader = new FileReader(file);
			writer = new FileWriter(tempFile);
			BufferedReader br = new BufferedReader(reader);
			BufferedWriter bw = new BufferedWriter(writer);

			String temp;
			while ((temp = br.readLine()) != null) {
				String[] data = temp.split("µ");
				// The first eleven fields are kept and the last is set to 0. For example,
				// "...µ20µ7" becomes "...µ20µ0". A line with fewer than eleven fields throws
				// before the rename, so the original file stays untouched.
				bw.write(data[0] + "µ" + data[1] + "µ" + data[2] + "µ" + data[3] + "µ" + data[4] + "µ" + data[5] + "µ" + data[6] + "µ" + data[7] + "µ" + data[8] + "µ" + data[9] + "µ" + data[10] + "µ" + 0);
				bw.newLine();
			}
			br.close();
			bw.close();
			writer.close();
			reader.close();
			file.delete();
			tempFile.renameTo(file);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Keeps only the lobbies whose sign is found in a loaded chunk
	 * and removes the groups of the others.
	 */
	private static boolean updateData0() {
		checkFile();
		try {
			reader = new FileReader(file);
			BufferedReader br = new BufferedReader(reader);
			File tempFile = new File("plugins/Lobbys/temp", "updatedata0.pptf");
			if (!tempFile.exists()) {
				tempFile.createNewFile();
			}
			writer = new FileWriter(tempFile);
			BufferedWriter bw = new BufferedWriter(writer);
			boolean flag = false, foundSign = false;
			String read;
			while ((read = br.readLine()) != null) {
				String[] data = read.split("µ");
				// Makes sure a group exists for every stored lobby before its sign is looked for.
				if (Players.checkGroupExistance(data[0]) == false) {
					Players.addGroup(data[0]);
				}
				// Only loaded chunks are searched. A lobby whose sign sits in an unloaded chunk is
				// treated as missing: its line is dropped and its group is removed.
				for (World world : Bukkit.getWorlds()) {
					for (Chunk chunk : world.getLoadedChunks()) {
						for (BlockState state : chunk.getTileEntities()) {
							if (state instanceof Sign) {
								Sign sign = ((Sign) state);
								if (sign.getX() == Double.parseDouble(data[2]) && sign.getY() == Double.parseDouble(data[3]) && sign.getZ() == Double.parseDouble(data[4]) && sign.getWorld().getName().equals(data[5])) {
									foundSign = true;
									flag = true;
									bw.write(read);
									bw.newLine();
								}
							}
						}
					}
				}
				if (foundSign == false) {
					if (Players.removeGroup(data[0])) {
						System.out.println("[" + Main.name + "] Removed Group with ID: " + data[0]);
					}
					// Every line sets flag, whether it is kept or dropped. With an empty lobby
					// file flag stays false, so updateData reports step 0 as failed and skips step
					// 1.
					flag = true;
				}
				foundSign = false;
			}
			br.close();
			reader.close();
			bw.close();
			writer.close();
			if (flag) {
				file.delete();
				tempFile.renameTo(file);
			}
			// After a successful rename the temp file no longer exists, so this only cleans up
			// when nothing was renamed.
			tempFile.delete();
			return flag;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private static boolean updateData1() {
		try {
			File tempFile = new File("plugins/Lobbys/temp", "updatedata1.pptf");
			reader = new FileReader(Main.groups);
			BufferedReader br = new BufferedReader(reader);
			writer = new FileWriter(tempFile);
			BufferedWriter bw = new BufferedWriter(writer);
			String read, rea;
			// The groups file is copied first, and the loop below walks that copy. This keeps the
			// walk independent of any changes removeGroup makes to the groups file.
			while ((read = br.readLine()) != null) {
				bw.write(read);
				bw.newLine();
			}
			bw.close();
			writer.close();
			reader.close();
			br.close();

			FileReader re = new FileReader(tempFile);
			BufferedReader bre = new BufferedReader(re);
			while ((rea = bre.readLine()) != null) {
				// Group lines are comma separated with the id first. A group is removed when no
				// lobby line carries that id.
				String[] data = rea.split(",");
				if (getData(data[0]) == null) {
					if (!Players.removeGroup(data[0])) {
						System.out.println("[" + Main.name + "] ERROR by removing Group!");
					}
				}
			}
			bre.close();
			re.close();

			if (tempFile.exists()) {
				tempFile.delete();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void updateData() {
		// Step 1 runs only after step 0 succeeds, so groups are pruned against the already
		// filtered lobby file.
		if (updateData0()) {
			if (updateData1()) {
				System.out.println("[" + Main.name + "] Update successful!");
			} else {
				System.out.println("[" + Main.name + "] ERROR: Update-Data 1.");
			}
		} else {
			System.out.println("[" + Main.name + "] ERROR: Update-Data 0.");
		}
	}
}

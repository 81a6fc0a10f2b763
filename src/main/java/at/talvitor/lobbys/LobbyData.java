package at.talvitor.lobbys;

import java.io.BufferedReader;
import java.io.FileReader;

import org.bukkit.Bukkit;
import org.bukkit.World;

/**
 * One lobby entry. The block coordinates are doubles because lookups match them exactly, while the
 * destination coordinates are kept as unparsed strings.
 */
public class LobbyData {
	private String groupid;
	private String name;
	private double blockx;
	private double blocky;
	private double blockz;
	private String blockworld;
	private String destx;
	private String desty;
	private String destz;
	private String destworld;
	private int maxplayers;
	private int players;
	
	/**
	 * Stores every value as given, with no check that players stays within maxplayers.
	 */
	public LobbyData(String groupid,String name, double blockx, double blocky, double blockz, String blockworld, String destx, String desty, String destz, String destworld, int maxplayers, int players){
		this.groupid = groupid;
		this.name = name;
		this.blockx = blockx;
		this.blocky = blocky;
		this.blockz = blockz;
		this.blockworld = blockworld;
		this.destx = destx;
		this.desty = desty;
		this.destz = destz;
		this.destworld = destworld;
		this.maxplayers = maxplayers;
		this.players = players;
	}
	
	/**
	 * Get's the group id from the lobby data.
	 * @return Returns a String with the group id of the lobby.
	 * 
	 */
	public String getGroupId(){
		return groupid;
	}
	/**
	 * Sets the group id for the lobby.
	 * 
	 * @param groupid Group id which would get set.
	 * 
	 */
	public void setGroupId(String groupid){
		this.groupid = groupid;
	}
	/**
	 * Get's the lobby name from the lobby data.
	 * 
	 * @return Returns the lobby name from the lobby.
	 * 
	 */
	public String getName(){
		return name;
	}
	/**
	 * Sets the lobby name from the lobby.
	 * 
	 * @param name The lobby name which would get set.
	 * 
	 */
	public void setName(String name){
		this.name = name;
	}
	/**
	 * Returns the X-Coord of the lobby block.
	 * 
	 * @return X-Coord from the lobby block.
	 * 
	 */
	public double getBlockX(){
		return blockx;
	}
	/**
	 * Sets the X-Coord of the lobby block.
	 * 
	 * @param blockx The X-Coord which would get set.
	 * 
	 */
	public void setBlockX(double blockx){
		this.blockx = blockx;
	}
	/**
	 * Returns the Y-Coord of the lobby block.
	 * 
	 * @return Y-Coord from the lobby block.
	 * 
	 */
	public double getBlockY(){
		return blocky;
	}
	/**
	 * Sets the Y-Coord of the lobby block.
	 * 
	 * @param blocky The Y-Coord which would get set.
	 * 
	 */
	public void setBlockY(double blocky){
		this.blocky = blocky;
	}
	/**
	 * Returns the Z-Coord of the lobby block.
	 * 
	 * @return Z-Coord from the lobby block.
	 * 
	 */
	public double getBlockZ(){
		return blockz;
	}
	/**
	 * Sets the Z-Coord of the lobby block.
	 * 
	 * @param blockz The Z-Coord which would get set.
	 * 
	 */
	public void setBlockZ(double blockz){
		this.blockz = blockz;
	}
	/**
	 * Returns the World where the lobby block is located in.
	 * 
	 * @return The world where the lobby block is located in.
	 * 
	 */
	public World getBlockWorld(){
		// Looks the world up by its name on every call; Bukkit.getWorld returns null when no
		// loaded world has that name.
		return Bukkit.getWorld(blockworld);
	}
	/**
	 * Returns the name of the World where the lobby block is located in.
	 * 
	 * @return The name of the world where the lobby block is located in.
	 * 
	 */
	public String getBlockWorldName(){
		return blockworld;
	}
	/**
	 * Sets the world, where the lobby block is located in.
	 * 
	 * @param world
	 *            The (Bukkit) world, where the lobby block is located.
	 * 
	 */
	public void setBlockWorld(World world){
		// Only the name is kept, so the World object is resolved again by getBlockWorld.
		this.blockworld = world.getName();
	}
	/**
	 * Sets the world, where the lobby block is located in.
	 * 
	 * @param world The world name, where the lobby block is located in.
	 * 
	 */
	public void setBlockWorld(String world){
		this.blockworld = world;
	}
	/**
	 * Returns the X-coord of the destination location.
	 * 
	 * @return The X-coord of the destination location.
	 * 
	 */
	public String getDestX(){
		return destx;
	}
	/**
	 * Changes the X-coord of the destination location.
	 * 
	 * @param destx The X-coord which will be set.
	 * 
	 */
	public void setDestX(String destx){
		this.destx = destx;
	}
	/**
	 * Returns the Y-coord of the destination location.
	 * 
	 * @return The Y-coord of the destination location.
	 * 
	 */
	public String getDestY(){
		return desty;
	}
	/**
	 * Changes the Y-coord of the destination location.
	 * 
	 * @param desty The Y-coord which will be set.
	 * 
	 */
	public void setDestY(String desty){
		this.desty = desty;
	}
	/**
	 * Returns the Z-coord of the destination location.
	 * 
	 * @return The Z-coord of the destination location.
	 * 
	 */
	public String getDestZ(){
		return destz;
	}
	/**
	 * Changes the Z-coord of the destination location.
	 * 
	 * @param destz The Z-coord which will be set.
	 * 
	 */
	public void setDestZ(String destz){
		this.destz = destz;
	}
	/**
	 * Returns the world, wer the destination location is located in.
	 * 
	 * @return The world where the destination location is located in.
	 * 
	 */
	public World getDestWorld(){
		return Bukkit.getWorld(destworld);
	}
	/**
	 * Returns the name of the world, wer the destination location is located in.
	 * 
	 * @return The name of the world where the destination location is located in.
	 * 
	 */
	public String getDestWorldName(){
		return destworld;
	}
	/**
	 * Sets the world, where the destination location is located in.
	 * 
	 * @param destworld The (Bukkit) world where the destination location is located in.
	 * 
	 */
	public void setDestWorld(World destworld){
		this.destworld = destworld.getName();
	}
	/**
	 * Sets the world, where the destination location is located in.
	 * 
	 * @param destworld The name of the world where the destination location is located in.
	 * 
	 */
	public void setDestWorld(String destworld){
		this.destworld = destworld;
	}
	/**
	 * Get's the maximal allowed amount of players a lobby server can have.
	 * 
	 * @return The maximal allowed amount of players a lobby server can have.
	 * 
	 */
	public int getMaximalPlayerCount(){
		return maxplayers;
	}
	/**
	 * Sets the maximal allowed amount of players a lobby server can have.
	 * 
	 * @param maxplayers The maximal allowed amount of players a lobby server can have, which will be set.
	 * 
	 */
	public void setMaximalPlayerCount(int maxplayers){
		this.maxplayers = maxplayers;
	}
	/**
	 * Get's the amount of players which are currently conneced to the lobby server.
	 * 
	 * @return The amount of players which are currently conneced to the lobby server.
	 * 
	 */
	public int getPlayerCount(){
		return players;
	}
	/**
	 * Sets the amount of players which are currently conneced to the lobby server.
	 * 
	 * @param players The amount of players which are currently conneced to the lobby server, which will be set.
	 * 
	 */
	public void setPlayerCount(int players){
		this.players = players;
	}

	/**
	 * Reads the stored data of the lobby whose block has the same coordinates from the lobbys file.
	 * @param lobbydata The LobbyData object whose block coordinates are looked up.
	 * @return LobbyData object with the stored data. If an error occures or no lobby matches it will return null.
	 */
	public LobbyData updateData(LobbyData lobbydata){
		// The argument supplies only the block coordinates to search for, and neither it nor this
		// object is modified. A null argument returns null without reading the file.
		if(lobbydata == null){
			return null;
		}
		else{
			try{
				FileReader reader = new FileReader(Main.lobbys);
				BufferedReader br = new BufferedReader(reader);
				LobbyData temp = null; 
				String read;
				while((read = br.readLine()) != null){
					// Each lobbys line is "µ"-separated as group, name, block x/y/z, block world,
					// dest x/y/z, dest world, max players, players. A line with fewer than 12
					// fields, or with a non-numeric field, throws, and the whole lookup returns
					// null.
					String[] data = read.split("µ");
					// The comparison uses exact double equality on the parsed text, so "5" and
					// "5.0" both match a block x of 5.0. A later matching line overwrites an
					// earlier one, so the last match wins.
					if((Double.parseDouble(data[2]) == lobbydata.getBlockX()) && (Double.parseDouble(data[3]) == lobbydata.getBlockY()) && (Double.parseDouble(data[4]) == lobbydata.getBlockZ())){
						temp = new LobbyData(
								data[0], //Group
								data[1], //Name
								Double.parseDouble(data[2]), //blockx
								Double.parseDouble(data[3]), //blocky
								Double.parseDouble(data[4]), //blockz
								data[5], //blockworldname
								data[6], //destx
								data[7],  //desty
								data[8], //destz 
								data[9], //destworldname
								Integer.parseInt(data[10]), //maxplayers
								Integer.parseInt(data[11]) //players
							);
					}
				}
				br.close();
				reader.close();
				if(lobbydata == temp) return lobbydata;
				return temp;
			}
			catch(Exception e){
				return null;
			}		
		}
	}
}

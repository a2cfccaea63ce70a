/*
 * Plain holder that pairs a two-dimensional Tile array with a name.
 */
package unnamed;

final class TileGrid
{
	Tile[][] grid;
	String name;
}

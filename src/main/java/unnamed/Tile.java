/*
 * Grid cell holding its column and row, a state that is -1 when empty, its grid and its TileActor
 * view.
 */
package unnamed;

final class Tile {
	TileActor view;
	short state = -1;
	Tile[][] grid;
	int column;
	int row;

	public Tile(Tile[][] grid, int column, int row) {
		this.grid = grid;
		this.column = column;
		this.row = row;
	}

	final boolean isEmpty() {
		return this.state == -1;
	}

	/**
	 * True only for the four orthogonal neighbours; a diagonal cell or the tile itself gives
	 * false.
	 */
	final boolean isAdjacentTo(Tile tile) {
		return tile.column == this.column - 1 && tile.row == this.row
				|| tile.column == this.column + 1 && tile.row == this.row
				|| tile.column == this.column && tile.row == this.row + 1
				|| tile.column == this.column && tile.row == this.row - 1;
	}
}

/*
 * Turns a grid of integer tile codes into scene2d actors, one per cell, each showing a 32×32
 * region of a shared tile texture. The constructor takes the grid size from the array, and
 * addTiles then places the cells on a 48-pixel grid inside the given group.
 */
package com.zenvarix.antlife;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * タイルマップを表示するActorのグループ、タイルマップを保持します。
 * 
 */
public class TileMap {
	/** マップ */
	int[][] map;

	/** タイル用imageファイル */
	Texture tileTexture;

	/** マップの縦幅 */
	int rows;
	/** マップの横幅 */
	int cols;

	public TileMap(int[][] map, Texture tileTexture) {
		this.map = map;
		this.tileTexture = tileTexture;
		rows = map.length;
		// The column count is taken from row 0 only, so the map needs at least one row and every
		// row is expected to have that length.
		cols = map[0].length;
	}

	/**
	 * タイルマップをActorに登録
	 * 
	 * @param group
	 */
	public void addTiles(Group group) {
		for (int y = 0; y < rows; y++) {
			for (int x = 0; x < cols; x++) {
				// Stage y grows upward, so the rows are read in reverse: with 10 rows, y = 0 draws
				// map[9] along the bottom and map row 0 ends up at the top.
				int mapNo = map[rows - y - 1][x];
				TextureRegion region;
				switch (mapNo) {
				case 0:
					region = new TextureRegion(tileTexture, 0, 0, 32, 32);
					break;
				case 1:
					region = new TextureRegion(tileTexture, 32, 0, 32, 32);
					break;
				case 2:
					region = new TextureRegion(tileTexture, 128, 0, 32, 32);
					break;
				case 3:
					region = new TextureRegion(tileTexture, 64, 0, 32, 32);
					break;
				case 4:
					region = new TextureRegion(tileTexture, 0, 32, 32, 32);
					break;
				case 5:
					region = new TextureRegion(tileTexture, 32, 32, 32, 32);
					break;
				case 6:
					region = new TextureRegion(tileTexture, 128, 32, 32, 32);
					break;
				case 7:
					region = new TextureRegion(tileTexture, 64, 32, 32, 32);
					break;
				case 20:
					region = new TextureRegion(tileTexture, 0, 64, 32, 32);
					break;
				case 21:
					region = new TextureRegion(tileTexture, 16, 64, 32, 32);
					break;
				case 22:
					region = new TextureRegion(tileTexture, 32, 64, 32, 32);
					break;
				case 23:
					region = new TextureRegion(tileTexture, 0, 80, 32, 32);
					break;
				case 24:
					region = new TextureRegion(tileTexture, 32, 80, 32, 32);
					break;
				case 25:
					region = new TextureRegion(tileTexture, 0, 96, 32, 32);
					break;
				case 26:
					region = new TextureRegion(tileTexture, 16, 96, 32, 32);
					break;
				case 27:
					region = new TextureRegion(tileTexture, 32, 96, 32, 32);
					break;
				default:
					// Codes with no case of their own fall back to the same region as code 0.
					region = new TextureRegion(tileTexture, 0, 0, 32, 32);
					break;
				}
				RegionActor tileActor = new RegionActor(region);
				// Each 32-pixel region is drawn at 48×48, a scale of 1.5; the cell at x = 2, y = 1
				// is placed at (96, 48).
				tileActor.setBounds(x * 48, y * 48, 48.0F, 48.0F);
				group.addActor(tileActor);
			}
		}
	}

}

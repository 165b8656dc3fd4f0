// Stands in for the map SDK (ru.yandex.yandexmapkit): a map tile known by its id; nothing is fetched.
package ru.yandex.yandexmapkit.map;

public class Tile {

    private final long tileId;

    public Tile(long tileId) {
        this.tileId = tileId;
    }

    public long getTileId() {
        return tileId;
    }

}

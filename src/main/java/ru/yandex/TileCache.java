/*
 * A hash table of tiles keyed by a long id, with a power-of-two array of buckets; each bucket is a
 * slot array that doubles when full. Each operation XORs the key's high and low 32 bits, masks the
 * result to choose a bucket, then scans its slots from the end, comparing getTileId with the key.
 * Removal and clear null out slots but keep bucket sizes.
 */
package ru.yandex;

import ru.yandex.yandexmapkit.map.Tile;

public final class TileCache {
    Tile[][] buckets;
    int mask;

    public TileCache(int capacity) {
        int cap = 1;
        // A capacity of 100 gives 128 buckets and mask 127, while a capacity of 0 or 1 gives one
        // bucket.
        while (cap < capacity)
            cap <<= 1; // Find the smallest power of two greater than or equal to
                       // capacity
        buckets = new Tile[cap][];
        mask = cap - 1;

    }

    void clear() {
        for (int i = buckets.length - 1; i >= 0; --i) {
            Tile[] bucket = buckets[i];
            if (bucket != null)
                for (int j = bucket.length - 1; j >= 0; --j)
                    bucket[j] = null; // Clear every slot
        }
    }

    void removeTile(long key) {
        int hash = (int) key ^ (int) (key >>> 32);
        Tile[] vector = buckets[hash & mask];
        if (vector != null) {
            for (int i = vector.length - 1; i >= 0; --i) {
                Tile current = vector[i];
                if (current != null) {

                    if (current.getTileId() == key) {
                        vector[i] = null;
                        break;
                    }
                }
            }
        }
    }

    void putTile(long key, Tile element) {
        int hash = (int) key ^ (int) (key >>> 32);
        int ind = hash & mask;
        if (buckets[ind] == null) {
            buckets[ind] = new Tile[2];
        }
        Tile[] vector = buckets[ind];
        // The first empty slot from the end takes the tile. The key is not checked against
        // existing entries, and later lookups find the tile only if element.getTileId() equals
        // key.
        for (int i = vector.length - 1; i >= 0; --i) {
            Tile current = vector[i];
            if (current == null) {
                vector[i] = element;
                return;
            }
        }

        int length = vector.length;
        // When a bucket is full it doubles: 2 slots become 4, the old tiles keep indexes 0 and 1,
        // and the new tile goes to index 2.
        Tile[] na = new Tile[length << 1];
        System.arraycopy(vector, 0, na, 0, length);
        buckets[ind] = na;
        na[length] = element;

    }

    boolean containsTile(long key) {
        Tile[] vector = buckets[((int) key ^ (int) (key >>> 32)) & mask];
        if (vector != null) {
            for (int i = vector.length - 1; i >= 0; --i) {
                Tile current = vector[i];
                if (current != null) {

                    if (current.getTileId() == key)
                        return true;
                }
            }
        }
        return false;
    }

    Tile getTile(long key) {
        Tile[] vector = buckets[((int) key ^ (int) (key >>> 32)) & mask];
        if (vector != null) {
            for (int i = vector.length - 1; i >= 0; --i) {
                Tile current = vector[i];
                if (current != null) {

                    if (current.getTileId() == key)
                        return current;
                }
            }
        }
        return null;
    }

}

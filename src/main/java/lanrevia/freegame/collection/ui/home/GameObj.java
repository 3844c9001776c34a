/*
 * Holds one game entry as received from the server: its id, name, image, play URL, play count,
 * favourite flag and an ori value. Instances compare by id alone, so sorting a list of them gives
 * ascending ids.
 */
package lanrevia.freegame.collection.ui.home;

/** One game of the server's list; ordered by id, so the newest game sorts last. */
public class GameObj implements Comparable<GameObj> {
    /**
     * The only sort key, so two games with the same id compare equal even when their other fields
     * differ.
     */
    private int id;
    private String name;
    private String img;
    private String url;
    private int numLike;
    private int ori;
    private boolean favourite;

    public GameObj(int id, String name, String img, String url, int numLike, int ori, boolean favourite) {
        this.id = id;
        this.name = name;
        this.img = img;
        this.url = url;
        this.numLike = numLike;
        this.ori = ori;
        this.favourite = favourite;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public int getNumLike() {
        return numLike;
    }

    /** One more play, as the server counted it. */
    public void incrementNumLike() {
        numLike++;
    }

    public int getOri() {
        return ori;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    @Override
    public int compareTo(GameObj o) {
        // Integer.compare avoids the overflow that subtracting ids could cause when they are large
        // and of opposite sign.
        return Integer.compare(id, o.id);
    }
}

package app.data.json;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Type of the map kept in favorites_sync.json: channel name to favourite position.
 */
public class FavoritesSyncType extends TypeToken<HashMap<String, Integer>> {
}

package app.data.json;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Type of the map kept in locked.json: channel name to its lock.
 */
public class LockedChannelsType extends TypeToken<HashMap<String, Boolean>> {
}

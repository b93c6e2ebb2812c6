package wp.wattpad.create.revision;

import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.PreferenceStore;

/**
 * Keeps the checkpoint limits in LIFETIME preferences under their JSON names. Durations are stored
 * in seconds; the getters return milliseconds.
 */
public class CheckpointSettings {

    private final PreferenceStore settings;

    public CheckpointSettings( PreferenceStore aSettings )
    {
        settings = aSettings;
    }

    /**
     * Loads settings for the checkpoint feature from the given JSON data.
     * Only positive values are stored.
     */
    public void load( JSONObject aData )
    {
        // Without a revision_checkpoint block, all previously stored values stay as they are.
        JSONObject checkpointData = JsonUtils.getJsonObjectOrDefault( aData, "revision_checkpoint", ( JSONObject )null );
        if ( checkpointData == null )
        {
            // No checkpoint settings found
            return;
        }

        // A key missing from the block falls back to the default given here. Since defaults are
        // positive, that default is stored and replaces any earlier value.
        loadSetting( checkpointData, "max_recent_age_sec", 2 * 24 * 60 * 60 );
        loadSetting( checkpointData, "max_old_age_sec",    14 * 24 * 60 * 60 );
        loadSetting( checkpointData, "recent_frequency_sec", 15 * 60 );
        loadSetting( checkpointData, "old_frequency_sec",    24 * 60 * 60 );
        loadSetting( checkpointData, "size_drop_threshold_bytes", 512 );
    }

    private void loadSetting( JSONObject aData, String aName, int aDefaultValue )
    {
        long value = JsonUtils.getLongOrDefault( aData, aName, aDefaultValue );
        // Zero or negative values are not stored, so the previous value, or the getter's default,
        // stays in effect.
        if ( value > 0 )
        {
            settings.putLong( PreferenceStore.Type.LIFETIME, aName, value );
        }
    }

    /**
     * @return the maximum recent age of a revision in ms.
     * The default value for this property is two days.
     */
    public long getMaxRecentAgeMs()
    {
        // Example: the default of 172,800 s becomes 172,800,000 ms.
        return getSettingMs( "max_recent_age_sec", 2 * 24 * 60 * 60 );
    }

    /**
     * @return the maximum old age of a revision in ms.
     * The default value for this property is two weeks.
     */
    public long getMaxOldAgeMs()
    {
        return getSettingMs( "max_old_age_sec", 14 * 24 * 60 * 60 );
    }

    /**
     * @return the checkpoint frequency in ms for recent revisions.
     * The default value for this setting is 15 minutes
     */
    public long getRecentFrequencyMs()
    {
        return getSettingMs( "recent_frequency_sec", 15 * 60 );
    }

    /**
     * @return the checkpoint frequency in ms for old revisions.
     * The default value for this setting is one day
     */
    public long getOldFrequencyMs()
    {
        return getSettingMs( "old_frequency_sec", 24 * 60 * 60 );
    }

    /**
     * @return the number of bytes by which the text has to shrink compared to the last posted revision
     * before a new revision is posted.
     * The default value for this property is 512B
     */
    public long getSizeDropThresholdBytes()
    {
        // This value is stored in bytes, not seconds, so it bypasses getSettingMs and its ×1000.
        return settings.getLong( PreferenceStore.Type.LIFETIME, "size_drop_threshold_bytes", 512 );
    }

    private long getSettingMs( String aName, long aDefaultValueSec )
    {
        // The getter defaults repeat the defaults in load() and have to be kept equal to them.
        return settings.getLong( PreferenceStore.Type.LIFETIME, aName, aDefaultValueSec ) * 1000;
    }
}

package com.tencent.rn.base;

/**
 * Holds the host's RN configuration: the current game id and where a game's bundles sit inside
 * the assets. The host sets it once at startup with setHostConfiguration.
 */
public class HostConfigurationManager {

    public interface IHostConfiguration {
        String getCurrentGameId();

        /** Assets sub-directory for the given game id; empty or null means the assets root. */
        String getInternalAssetsPath(String gameId);
    }

    private static final HostConfigurationManager sInstance = new HostConfigurationManager();

    private String mGameId;
    private IHostConfiguration mHostConfiguration;

    public static HostConfigurationManager getInstance() {
        return sInstance;
    }

    private HostConfigurationManager() {
    }

    public void init(String gameId) {
        mGameId = gameId;
    }

    public String getGameId() {
        return mGameId;
    }

    public void setHostConfiguration(IHostConfiguration configuration) {
        mHostConfiguration = configuration;
    }

    /** The configuration the host set; before that, one that answers the game id given to init. */
    public IHostConfiguration getHostConfiguration() {
        if (mHostConfiguration != null) {
            return mHostConfiguration;
        }
        return new IHostConfiguration() {
            @Override
            public String getCurrentGameId() {
                return mGameId;
            }

            @Override
            public String getInternalAssetsPath(String gameId) {
                return gameId;
            }
        };
    }
}

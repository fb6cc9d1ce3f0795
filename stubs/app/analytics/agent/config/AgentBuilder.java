// Stand-in for the analytics agent's builder (app.analytics.agent, not published): keeps the
// settings and sends nothing.
package app.analytics.agent.config;

import android.content.Context;

public class AgentBuilder {
    private boolean logEnabled;
    private String apiKey;

    public AgentBuilder setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
        return this;
    }

    public void build(Context context, String apiKey) {
        this.apiKey = apiKey;
    }
}

/*
 * Plain holder of per-user settings: four mode integers that the server can update, font and
 * display preferences, and strings such as the agree time, uuid and data server address.
 */
package app.config;

public final class UserSettings
{
    /**
     * 模考考试模式
     */
    public int examMode;

    /**
     * 练题模式
     */
    public int exerciseMode;

    /**
     * 错题本模式
     */
    public int errorMode;

    /**
     * 笔记同步模式
     */
    public int noteSynMode;

    public int fontSize;

    public int displayMode;

    /**
     * 显示时间
     */
    public String displayTime;

    /**
     * 同意时间
     */
    public String agreeTime;

    public String uuid;

    /**
     * The data server's address; StartActivity enters the app only when it is set.
     */
    public String dbUrl;

    public UserSettings()
    {
        // default values
    }

    /**
     * Copies each of the ten fields, so ConfigManager.copyConfig can hand out an object whose
     * edits leave the held config unchanged; a new field must be added here and in
     * ConfigManager.saveSettings.
     */
    public UserSettings(UserSettings settings) {
        this.errorMode = settings.errorMode;
        this.exerciseMode = settings.exerciseMode;
        this.examMode = settings.examMode;
        this.noteSynMode = settings.noteSynMode;
        this.agreeTime = settings.agreeTime;
        this.fontSize = settings.fontSize;
        this.displayMode = settings.displayMode;
        this.displayTime = settings.displayTime;
        this.uuid = settings.uuid;
        this.dbUrl = settings.dbUrl;
    }
}

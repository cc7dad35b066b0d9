package app.model;

public class SettingType {
}

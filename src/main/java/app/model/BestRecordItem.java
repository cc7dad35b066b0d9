package app.model;

public class BestRecordItem {
}

package ads;

public class SensorProcessor {
}

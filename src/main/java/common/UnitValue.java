package common;

public class UnitValue {
}

package model;

public class RawWeather {
}

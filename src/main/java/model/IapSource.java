package model;

public class IapSource {
}

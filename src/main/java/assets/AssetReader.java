package assets;

public class AssetReader {
}

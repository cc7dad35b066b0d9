package tts;

public class LibraryInit {
}

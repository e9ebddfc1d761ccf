package app.callback;

import data.Payload;

import tasks.Converter;

/**
 * Stateless converter, so one shared instance serves every caller.
 */
final class ValueConverter implements Converter {
    private static final ValueConverter INSTANCE = new ValueConverter();

    public static Converter getInstance() {
        return INSTANCE;
    }

    private ValueConverter() {
    }

    @Override
    public Object convert(Object obj) {
        // Any input that is not a Payload fails here with ClassCastException.
        return CallbackSource.access$700((Payload) obj);
    }
}

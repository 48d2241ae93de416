/*
 * Writes Java objects as JSON through an Android JsonWriter wrapped around the given
 * BufferedWriter. encodeObject picks the JSON form by testing, in order, for null, Number, arrays,
 * Collection, Map, an object encoder registered for the exact class, a value encoder for the exact
 * class, and Enum. Registered encoders write back into this instance through addField,
 * addIntField, addLongField, addString and addBoolean; addField runs encodeField, which writes the
 * name and recurses into encodeObject, so nesting of any depth passes through these two methods.
 */
package app.json;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import encoding.Encoder;
import encoding.EncodingException;
import encoding.FieldDescriptor;
import encoding.ObjectEncoder;
import encoding.ObjectEncoderContext;
import encoding.ValueEncoder;
import encoding.ValueEncoderContext;

public final class JsonDataEncoder implements ObjectEncoderContext, ValueEncoderContext {
   /**
    * Object encoders keyed by Class; lookup uses the exact runtime class, so a subclass of a
    * registered type does not match.
    */
   public final HashMap encoders;
   public final boolean open = true;
   /**
    * When true, a null field writes neither its name nor a value; when false it writes "name":
    * null.
    */
   public final boolean skipNulls;
   public final EncoderDispatch mapEncoder;
   public final JsonWriter writer;
   public final HashMap valueEncoders;

   public JsonDataEncoder(BufferedWriter writer, HashMap encoders, HashMap valueEncoders, EncoderDispatch mapEncoder, boolean skipNulls) {
      this.writer = new JsonWriter(writer);
      this.encoders = encoders;
      this.valueEncoders = valueEncoders;
      this.mapEncoder = mapEncoder;
      this.skipNulls = skipNulls;
   }

   @Override
   public final ValueEncoderContext addString(String value) throws IOException {
      this.ensureOpen();
      this.writer.value(value);
      return this;
   }

   @Override
   public final ValueEncoderContext addBoolean(boolean value) throws IOException {
      this.ensureOpen();
      this.writer.value(value);
      return this;
   }

   @Override
   public final ObjectEncoderContext addField(FieldDescriptor descriptor, Object value) throws IOException {
      // Routing through encodeField makes the skipNulls rule apply to object-valued fields.
      this.encodeField(value, descriptor.name);
      return this;
   }

   @Override
   public final ObjectEncoderContext addIntField(FieldDescriptor descriptor, int value) throws IOException {
      // A primitive can't be null, so the name is always written and skipNulls never applies.
      String name = descriptor.name;
      this.ensureOpen();
      JsonWriter writer = this.writer;
      writer.name(name);
      this.ensureOpen();
      writer.value(value);
      return this;
   }

   @Override
   public final ObjectEncoderContext addLongField(FieldDescriptor descriptor, long value) throws IOException {
      String name = descriptor.name;
      this.ensureOpen();
      JsonWriter writer = this.writer;
      writer.name(name);
      this.ensureOpen();
      writer.value(value);
      return this;
   }

   /**
    * Map and Collection are tested before the registries, so such a class is written structurally
    * even if an encoder is registered for it.
    */
   public final JsonDataEncoder encodeObject(Object o) {
      try {
         JsonWriter writer = this.writer;
         if (o == null) {
            writer.nullValue();
            return this;
         }
         // Any Number subclass goes straight to JsonWriter as a JSON number, e.g. Integer 5 is
         // written as 5.
         if (o instanceof Number) {
            writer.value((Number) o);
            return this;
         }
         if (o.getClass().isArray()) {
            // A byte[] becomes one Base64 string rather than a number array; e.g. bytes {1, 2, 3}
            // become "AQID".
            if (o instanceof byte[]) {
               byte[] bytes = (byte[]) o;
               this.ensureOpen();
               writer.value(Base64.encodeToString(bytes, 2));
               return this;
            }
            writer.beginArray();
            // int, long, double and boolean arrays get their own loops because a primitive array
            // cannot be cast to Object[].
            boolean isIntArray = o instanceof int[];
            int i = 0;
            if (isIntArray) {
               int[] ints = (int[]) o;
               int length = ints.length;
               for (; i < length; i++) {
                  writer.value(ints[i]);
               }
            } else if (o instanceof long[]) {
               long[] longs = (long[]) o;
               int length = longs.length;
               for (; i < length; i++) {
                  long value = longs[i];
                  this.ensureOpen();
                  writer.value(value);
               }
            } else if (o instanceof double[]) {
               double[] doubles = (double[]) o;
               int length = doubles.length;
               for (; i < length; i++) {
                  writer.value(doubles[i]);
               }
            } else if (o instanceof boolean[]) {
               boolean[] booleans = (boolean[]) o;
               int length = booleans.length;
               for (; i < length; i++) {
                  writer.value(booleans[i]);
               }
            } else if (o instanceof Number[]) {
               Number[] numbers = (Number[]) o;
               int length = numbers.length;
               for (; i < length; i++) {
                  this.encodeObject(numbers[i]);
               }
            } else {
               Object[] objects = (Object[]) o;
               int length = objects.length;
               for (; i < length; i++) {
                  this.encodeObject(objects[i]);
               }
            }
            writer.endArray();
            return this;
         }
         if (o instanceof Collection) {
            Collection collection = (Collection) o;
            writer.beginArray();
            for (Object item : collection) {
               this.encodeObject(item);
            }
            writer.endArray();
            return this;
         }
         if (o instanceof Map) {
            Map map = (Map) o;
            writer.beginObject();
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
               Object key = entry.getKey();
               try {
                  // Each key must be a String; any other key type fails this cast and is reported
                  // as EncodingException naming the key and its class.
                  String name = (String) key;
                  this.encodeField(entry.getValue(), name);
               } catch (ClassCastException exception) {
                  throw new EncodingException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.",
                        key, key.getClass()), exception);
               }
            }
            writer.endObject();
            return this;
         }
         Class type = o.getClass();
         // The registered encoder's fields are wrapped in { and }, and the encoder adds them
         // through the addField methods.
         Encoder objectEncoder = (ObjectEncoder) this.encoders.get(type);
         if (objectEncoder != null) {
            writer.beginObject();
            objectEncoder.encode(o, this);
            writer.endObject();
            return this;
         }
         Class valueType = o.getClass();
         // A value encoder writes one bare value, e.g. through addString, with no surrounding
         // object.
         Encoder valueEncoder = (ValueEncoder) this.valueEncoders.get(valueType);
         if (valueEncoder != null) {
            valueEncoder.encode(o, this);
            return this;
         }
         if (!(o instanceof Enum)) {
            writer.beginObject();
            this.mapEncoder.encode(o, this);
            throw null;
         }
         // An enum constant is written as its name() string, e.g. a constant RED becomes "RED".
         String name = ((Enum) o).name();
         this.ensureOpen();
         writer.value(name);
         return this;
      } catch (Throwable throwable) {
         // Every throwable, checked IOException included, propagates unchanged although
         // encodeObject declares no throws clause.
         throw rethrow(throwable);
      }
   }

   /**
    * E.g. encodeField(null, "a") writes nothing when skipNulls is true and "a": null when false; a
    * non-null value always gets the name followed by its encoding.
    */
   public final JsonDataEncoder encodeField(Object o, String name) throws IOException {
      boolean skipNulls = this.skipNulls;
      JsonWriter writer = this.writer;
      if (skipNulls) {
         if (o != null) {
            this.ensureOpen();
            writer.name(name);
            this.encodeObject(o);
         }
         return this;
      }
      this.ensureOpen();
      writer.name(name);
      if (o == null) {
         writer.nullValue();
      } else {
         this.encodeObject(o);
      }
      return this;
   }

   public final void ensureOpen() {
      if (!this.open) {
         throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
      }
   }

   // Rethrows checked exceptions without declaring them
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so the original throwable is thrown as is; the
      // RuntimeException return type lets callers write throw rethrow(...).
      throw (T) thrown;
   }
}

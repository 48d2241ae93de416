/*
 * Encodes one value into an encoder context, with behaviour fixed by an integer kind chosen at
 * construction. In kind 1 the value must be a Map.Entry and the target an ObjectEncoderContext,
 * and the entry becomes two named fields.
 */
package app.json;

import java.io.IOException;
import java.util.Map;

import encoding.EncodingException;
import encoding.ObjectEncoder;
import encoding.ObjectEncoderContext;
import entries.MapEntryFields;

// kind 1 writes map entries as key/value fields; every other kind rejects the type
public final class EncoderDispatch implements ObjectEncoder {
   public final int kind;

   public EncoderDispatch(int kind) {
      this.kind = kind;
   }

   @Override
   public final void encode(Object value, Object target) throws IOException {
      // The error branches call getClass on value, so a null value raises NullPointerException
      // instead of EncodingException.
      switch (this.kind) {
         case 0:
            throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
         case 1:
            Map.Entry entry = (Map.Entry) value;
            ObjectEncoderContext context = (ObjectEncoderContext) target;
            Object key = entry.getKey();
            // The key field is added before the value field, so the written object lists the key
            // first.
            context.addField(MapEntryFields.keyField, key);
            context.addField(MapEntryFields.valueField, entry.getValue());
            break;
         default:
            throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
      }

   }
}

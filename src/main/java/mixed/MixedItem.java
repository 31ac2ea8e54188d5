package mixed;

import model.GroupDto;
import model.ItemDto;
import types.ItemType;

/**
 * One search result row: a normal tag or a special tag, chosen by type.
 */
public class MixedItem {
    public String id;
    public ItemType type;
    public ItemDto normal;
    public GroupDto special;

    public MixedItem() {
    }
}
